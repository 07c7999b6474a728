/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which no registry serves: the
 * callback for links tapped in bot replies.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnBotEventListener {
    boolean onUrlClick(Context context, String url);
}
