/*
 * Builds the non-cancelable download-progress dialog: ProgressBuilder inflates
 * dialog_update_progress once and exposes that view through getView, so the caller can find the
 * progress bar and size text before create() wraps the view in a dialog themed with
 * CustomUpdateDialog. Only the negative button can be configured; with no text it is hidden, and
 * its click goes to the listener with the dialog and BUTTON_NEGATIVE.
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
 * 进度条dialog
 */

public class ProgressDialog extends Dialog {
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ProgressBuilder {
        private Context context;
        private View view;
        private String message;
        private String negativeText;
        private android.content.DialogInterface.OnClickListener negativeListener;
        private View contentView;

        public ProgressBuilder(Context context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated once per builder without a parent; both getView and create() use this same
            // instance.
            view = inflater.inflate(R.layout.dialog_update_progress, null);
        }

        /**
         * The listener may be null, leaving a labeled button that does nothing; without a text the
         * button is hidden.
         */
        public ProgressBuilder setNegativeButton(String text,
                                                 android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Gives access to the inflated view before create(), so the activity can keep R.id.pb and
         * R.id.downloading_kb for progress updates.
         */
        public View getView() {
            return view;
        }

        public ProgressDialog create() {
            final ProgressDialog dialog = new ProgressDialog(context,
                    R.style.CustomUpdateDialog);
            dialog.addContentView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (negativeText != null) {
                ((TextView) view.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) view.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener receives the dialog, so it can dismiss it, as
                                    // the background-download button does before starting the
                                    // service.
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // A message fills R.id.message; otherwise a contentView replaces the children of
            // R.id.content, and with neither the layout's own content stays.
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
            // Non-cancelable, so the back key and outside touches cannot close it while a download
            // runs.
            dialog.setCancelable(false);
            return dialog;
        }

    }

}
