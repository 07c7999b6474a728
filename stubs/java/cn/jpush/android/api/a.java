/*
 * Stand-in for the JPush SDK's notification style builder (obfuscated name kept as the
 * callers use it), which no registry serves: it only holds the values set on it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class a {
    public int a;
    public int b;
    public int c;

    public a(Context context) {
    }
}
