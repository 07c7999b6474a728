/*
 * Wraps a CommonDialog with a fixed title, message and one button. newInstance creates it, and
 * showSafely adds it by tag with a commit that is allowed after the host saved its state. The
 * button then dismisses it in the same state-loss-tolerant way.
 */
package com.ralbetor.market.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** Confirms that the calendar subscription succeeded. */
public class HomeSubscribeDialog extends DialogFragment {

    public static HomeSubscribeDialog newInstance() {
        return new HomeSubscribeDialog();
    }

    /** Shows the dialog even after the host saved its state. */
    public void showSafely(FragmentManager manager) {
        manager.beginTransaction().add(this, "HomeSubscribeDialog").commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitleText("订阅成功");
        dialog.setMessageText("财经日历有新数据时将提醒您");
        dialog.setYesButton("我知道了", new CommonDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Dismissing with state loss allowed mirrors showSafely, so a tap that comes after
                // the host saved its state does not throw.
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }
}
