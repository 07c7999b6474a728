/*
 * Reports custom Umeng events by each UmengEnum's eventId, optionally with a label string
 * attached.
 */
package com.ralbetor.market.util.tools;

import android.content.Context;

import com.ralbetor.market.entity.UmengEnum;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟自定义事件统计
 */
public class UmengTracker {

    public static void onEvent(Context context, UmengEnum event) {
        MobclickAgent.onEvent(context, event.eventId);
    }

    public static void onEvent(Context context, UmengEnum event, String label) {
        MobclickAgent.onEvent(context, event.eventId, label);
    }
}
