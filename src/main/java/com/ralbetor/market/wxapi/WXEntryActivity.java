package com.ralbetor.market.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信分享、授权
 * 此类只是响应回调
 */
public class WXEntryActivity extends WXCallbackActivity {
}
