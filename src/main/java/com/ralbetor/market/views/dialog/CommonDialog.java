/*
 * Builds the dialog's views in code rather than from a layout: a bold centred title, a message and
 * a full-width button stacked in a vertical LinearLayout on a white rounded background. Callers
 * set the texts and the button's listener after construction. The window is sized when the dialog
 * is created.
 */
package com.ralbetor.market.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;

/** Centered dialog with a title, a message and one confirming button. */
public class CommonDialog extends Dialog {
    private final TextView titleText;
    private final TextView messageText;
    private final TextView yesButton;

    public CommonDialog(Activity activity) {
        super(activity, R.style.BaseDialogTheme);
        // 20dp in pixels. Half of it spaces the message and button, and it also gives the 10dp
        // corner radius.
        int padding = ClickUtils.dp2px(activity, 20);
        titleText = new TextView(activity);
        titleText.setGravity(Gravity.CENTER);
        // Text sizes given as plain numbers are in sp.
        titleText.setTextSize(17);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextColor(activity.getResources().getColor(R.color.color_333333));
        messageText = new TextView(activity);
        messageText.setTextSize(14);
        messageText.setTextColor(activity.getResources().getColor(R.color.color_666666));
        messageText.setPadding(0, padding / 2, 0, padding);
        yesButton = new TextView(activity);
        yesButton.setGravity(Gravity.CENTER);
        yesButton.setTextSize(16);
        yesButton.setTextColor(activity.getResources().getColor(R.color.color_ff7900));
        yesButton.setPadding(0, padding / 2, 0, 0);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(padding / 2f);
        content.setBackground(background);
        content.addView(titleText);
        content.addView(messageText);
        // Full width, so the centred button text sits in the middle of the dialog.
        content.addView(yesButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window layout is set after super.onCreate; on a 1080px-wide screen the dialog is
        // 864px wide.
        super.onCreate(savedInstanceState);
        // 80% of the screen width, like the app's other prompts.
        getWindow().setLayout((int) (ClickUtils.getScreenWidth(getContext()) * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    /** Sets the button's text and what a tap on it does; the listener decides whether to dismiss. */
    public void setYesButton(String text, final YesClickListener listener) {
        // A second call replaces the earlier text and listener.
        yesButton.setText(text);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }

    /** Listener of the dialog's button. */
    public interface YesClickListener {

        /**
         * Called on every tap of the button, on the main thread.
         */
        void onYesClick();
    }
}
