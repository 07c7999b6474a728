/*
 * Logs the action of each broadcast it receives and ignores the rest of the intent; it mirrors the
 * background receiver line for line.
 */
package com.ralbetor.market.receiver.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetor.market.util.Logger;

///////////////////////////////////////////////////////////////////////////
// 在 APP 返回前台时 接收广播 并记录其 action
///////////////////////////////////////////////////////////////////////////

public class ForegroundChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing action appears in the log as "null".
        Logger.info("ReceiverAction: " + intent.getAction());
    }
}
