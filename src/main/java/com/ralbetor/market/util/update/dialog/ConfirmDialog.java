/*
 * Builds the non-cancelable update confirmation dialog: ConfirmBuilder inflates
 * dialog_update_confirm once, collects title, message and button settings through chained setters,
 * and create() writes them into that view and wraps it in a dialog themed with CustomUpdateDialog.
 * A button with no text is hidden, and button clicks are passed to a
 * DialogInterface.OnClickListener together with the new dialog and the matching BUTTON_POSITIVE or
 * BUTTON_NEGATIVE constant.
 */
package com.ralbetor.market.util.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.market.R;

/**
 * 更新提示框
 */

public class ConfirmDialog extends Dialog {
    /**
     * The theme is a style resource id; the builder always passes R.style.CustomUpdateDialog.
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ConfirmBuilder {
        private Context context;
        private View view;
        private String title;
        private String message;
        private String negativeText;
        private android.content.DialogInterface.OnClickListener negativeListener;
        private String positiveText;
        private android.content.DialogInterface.OnClickListener positiveListener;
        private View contentView;

        public ConfirmBuilder(Context context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated once per builder and without a parent; every create() call installs this
            // same view instance.
            view = inflater.inflate(R.layout.dialog_update_confirm, null);
        }

        public ConfirmBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The listener may be null: the button then shows its text but does nothing when tapped.
         */
        public ConfirmBuilder setPositiveButton(String text,
                                                android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            // The builder's context, which is the activity in the update flow, hosts the dialog
            // window.
            final ConfirmDialog dialog = new ConfirmDialog(context,
                    R.style.CustomUpdateDialog);
            dialog.addContentView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) view.findViewById(R.id.title)).setText(title);
            if (positiveText != null) {
                ((TextView) view.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                if (positiveListener != null) {
                    ((TextView) view.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The click is passed on with the dialog itself, so the
                                    // listener can dismiss it, as the stop button in the activity
                                    // does.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((TextView) view.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) view.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // A message takes priority; contentView replaces the children of the content container
            // only when no message is set, and with neither the layout's own content stays.
            if (message != null) {
                ((TextView) view.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) view.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) view.findViewById(R.id.content))
                        .addView(contentView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(view);
            // Non-cancelable, so neither the back key nor a touch outside closes it; only the
            // button handlers can.
            dialog.setCancelable(false);
            return dialog;
        }

    }

}
