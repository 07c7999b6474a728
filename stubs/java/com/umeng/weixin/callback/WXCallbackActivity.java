/*
 * Stand-in for the Umeng WeChat callback activity, which no registry serves: a plain
 * activity, as no WeChat callback arrives here.
 */
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
