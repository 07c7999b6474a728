/*
 * Stand-in for the Umeng social-share SDK, which no registry serves: one shared instance
 * that ignores activity results, as ShareAction answers its callback at once.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
