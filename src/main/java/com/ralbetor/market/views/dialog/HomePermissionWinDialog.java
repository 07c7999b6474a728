package com.ralbetor.market.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** Tells the user a permission is needed; the button closes it and calls the listener. */
public class HomePermissionWinDialog extends DialogFragment {
    private OnKnowListener listener;

    public static HomePermissionWinDialog newInstance() {
        return new HomePermissionWinDialog();
    }

    public void setListener(OnKnowListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog even after the host saved its state. */
    public void showSafely(FragmentManager manager) {
        manager.beginTransaction().add(this, "HomePermissionWinDialog").commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitleText("权限提示");
        dialog.setMessageText("该功能需要您在系统设置中开启相应权限");
        dialog.setYesButton("我知道了", new CommonDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onKnow();
                }
            }
        });
        return dialog;
    }

    /** Told when the user taps the button. */
    public interface OnKnowListener {

        void onKnow();
    }
}
