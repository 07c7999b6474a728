/*
 * Entry point that starts Service_CheckUpdate; needTips decides whether the user sees a "latest
 * version" toast when no update is found.
 */
package com.ralbetor.market.util.update.state;

import android.content.Context;
import android.content.Intent;

import com.ralbetor.market.util.update.service.Service_CheckUpdate;

public class UpdateLauncher {
    public static void startCheck(Context context, boolean needTips) {
        Intent service = new Intent(context, Service_CheckUpdate.class);
        service.putExtra("needTips", needTips);
        service.putExtra("message_in", "Activity传给serive的参数");
        context.startService(service);
    }
}
