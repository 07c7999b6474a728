/*
 * Builds and wraps an Android Dialog that shows an optional title, a message and up to three
 * action buttons, all set through a chained Builder. The Builder only stores values. build()
 * passes it to the private constructor, which loads dialog_prompt_layout, sets window size,
 * gravity, dim and animation, then styles each text view and button. There, a zero resource id or
 * empty text means the layout is left as it is. The wrapper forwards cancel and dismiss to the
 * inner Dialog, and show() also notifies VdsAgent once the window is up. Button click handlers
 * keep a reference to the Builder and read its listener and autoDismiss flag at click time.
 */
package com.ralbetor.market.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;

public class PromptDialog implements DialogInterface {
    private Dialog dialog;

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private PromptDialog(Builder builder) {
        // A themeRes of zero, the field's default, falls back to BaseDialogTheme.
        dialog = new Dialog(builder.context, builder.themeRes == 0 ? R.style.BaseDialogTheme : builder.themeRes);
        dialog.setContentView(R.layout.dialog_prompt_layout);
        // Both flags default to false in the Builder, so unless they are set to true neither the
        // back key nor a touch outside closes the dialog.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width falls back to 80% of the width ClickUtils reports, so 1080 px gives 864. Height is
        // changed only when positive; otherwise the existing value stays.
        if (builder.width > 0) {
            params.width = builder.width;
        } else {
            params.width = (int) (ClickUtils.getScreenWidth(builder.context) * 0.8f);
        }
        if (builder.height > 0) {
            params.height = builder.height;
        }

        // Zero keeps the theme's window animations.
        if (builder.windowAnimations != 0) {
            dialog.getWindow().setWindowAnimations(builder.windowAnimations);
        }
        // dimAmount starts at -1, so only a value of 0 or more replaces the theme's dim.
        if (builder.dimAmount >= 0f) {
            dialog.getWindow().setDimAmount(builder.dimAmount);
        }
        // A gravity of 0 is treated as unset and centers the window.
        if (builder.gravity != 0) {
            dialog.getWindow().setGravity(builder.gravity);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        LinearLayout title_ly = dialog.findViewById(R.id.title_ly);
        // Hiding the whole title row also hides its text view, so the title text and style set
        // below are still applied but not seen.
        title_ly.setVisibility(builder.titleHidden ? View.GONE : View.VISIBLE);
        TextView tv_prompt_title = dialog.findViewById(R.id.tv_prompt_title);
        tv_prompt_title.setText(builder.title);
        // A resource id of 0 means no style was given, so the layout's color or size is kept. The
        // same check is repeated for every styled view below.
        if (builder.titleColorRes != 0) {
            tv_prompt_title.setTextColor(builder.getContext().getResources().getColorStateList(builder.titleColorRes));
        }
        if (builder.titleSizeRes != 0) {
            // getDimensionPixelSize already converts the dimension to pixels, so the size is set
            // in PX units to avoid scaling it a second time.
            tv_prompt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getContext().getResources().getDimensionPixelSize(builder.titleSizeRes));
        }
        TextView tv_prompt_message = dialog.findViewById(R.id.tv_prompt_message);
        tv_prompt_message.setText(builder.message);
        if (builder.messageColorRes != 0) {
            tv_prompt_message.setTextColor(builder.getContext().getResources().getColorStateList(builder.messageColorRes));
        }
        if (builder.messageSizeRes != 0) {
            tv_prompt_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getContext().getResources().getDimensionPixelSize(builder.messageSizeRes));
        }
        Button btn_positive = dialog.findViewById(R.id.btn_positive);
        // A button is set up only when its text is non-empty. With null or empty text it keeps the
        // visibility the layout gives it and gets no click handler or style.
        if (!TextUtils.isEmpty(builder.positiveText)) {
            btn_positive.setVisibility(View.VISIBLE);
            btn_positive.setText(builder.positiveText);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // The click is handed to VdsAgent before the caller's listener runs.
                    VdsAgent.onClick(this, view);
                    // The listener receives the inner Dialog and BUTTON_POSITIVE, not this
                    // wrapper. Because builder is captured, a listener changed on the Builder
                    // after build() is the one called.
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(dialog, BUTTON_POSITIVE);
                    }
                    // Dismissal comes after the listener, so the listener still sees a showing
                    // dialog. autoDismiss defaults to false, and then the caller must dismiss.
                    if (builder.autoDismiss) {
                        dialog.dismiss();
                    }
                }
            });
            if (builder.positiveSizeRes != 0) {
                btn_positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getContext().getResources().getDimensionPixelSize(builder.positiveSizeRes));
            }
            if (builder.positiveColorRes != 0) {
                btn_positive.setTextColor(builder.getContext().getResources().getColorStateList(builder.positiveColorRes));
            }
            if (builder.positiveBackgroundRes != 0) {
                btn_positive.setBackgroundResource(builder.positiveBackgroundRes);
            }
        }

        // The neutral button follows the same rules as the positive one and reports
        // BUTTON_NEUTRAL.
        Button btn_neutral = dialog.findViewById(R.id.btn_neutral);
        if (!TextUtils.isEmpty(builder.neutralText)) {
            btn_neutral.setVisibility(View.VISIBLE);
            btn_neutral.setText(builder.neutralText);
            btn_neutral.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (builder.neutralListener != null) {
                        builder.neutralListener.onClick(dialog, BUTTON_NEUTRAL);
                    }
                    if (builder.autoDismiss) {
                        dialog.dismiss();
                    }
                }
            });
            if (builder.neutralSizeRes != 0) {
                btn_neutral.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getContext().getResources().getDimensionPixelSize(builder.neutralSizeRes));
            }
            if (builder.neutralColorRes != 0) {
                btn_neutral.setTextColor(builder.getContext().getResources().getColorStateList(builder.neutralColorRes));
            }
            if (builder.neutralBackgroundRes != 0) {
                btn_neutral.setBackgroundResource(builder.neutralBackgroundRes);
            }
        }

        // The negative button uses the same pattern again and reports BUTTON_NEGATIVE.
        Button btn_negative = dialog.findViewById(R.id.btn_negative);
        if (!TextUtils.isEmpty(builder.negativeText)) {
            btn_negative.setVisibility(View.VISIBLE);
            btn_negative.setText(builder.negativeText);
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(dialog, BUTTON_NEGATIVE);
                    }
                    if (builder.autoDismiss) {
                        dialog.dismiss();
                    }
                }
            });
            if (builder.negativeSizeRes != 0) {
                btn_negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.getContext().getResources().getDimensionPixelSize(builder.negativeSizeRes));
            }
            if (builder.negativeColorRes != 0) {
                btn_negative.setTextColor(builder.getContext().getResources().getColorStateList(builder.negativeColorRes));
            }
            if (builder.negativeBackgroundRes != 0) {
                btn_negative.setBackgroundResource(builder.negativeBackgroundRes);
            }
        }
        // Each lifecycle listener is attached only when non-null.
        if (builder.cancelListener != null) {
            dialog.setOnCancelListener(builder.cancelListener);
        }
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }

        if (builder.showListener != null) {
            dialog.setOnShowListener(builder.showListener);
        }
        LinearLayout ly_action_btn_container = dialog.findViewById(R.id.ly_action_btn_container);
        // orientation is passed straight through. Its default 0 equals LinearLayout.HORIZONTAL, so
        // the buttons sit side by side unless it is changed.
        ly_action_btn_container.setOrientation(builder.orientation);
        if (builder.dividerDrawableRes != 0) {
            ly_action_btn_container.setDividerDrawable(builder.getContext().getResources().getDrawable(builder.dividerDrawableRes));
            // Dividers are drawn only between buttons, not before the first or after the last.
            ly_action_btn_container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }

    }

    /**
     * Returns the same Dialog instance that cancel, dismiss and show act on and that button
     * listeners receive.
     */
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void cancel() {
        getDialog().cancel();
    }

    @Override
    public void dismiss() {
        getDialog().dismiss();
    }
    public void show(){
        Dialog dg = getDialog();
        dg.show();
        // After the window is shown, VdsAgent is notified only when its isRightClass check for
        // Dialog.show passes.
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(dg);
        }
    }

    /**
     * Holds settings in plain fields with no validation. Every setter returns the same Builder so
     * calls can be chained.
     */
    public final static class Builder {
        //文本
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence neutralText;
        private CharSequence negativeText;
        //按钮监听事件
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnClickListener neutralListener;

        private OnCancelListener cancelListener;
        private OnDismissListener dismissListener;
        private OnShowListener showListener;

        //一些属性集
        private float dimAmount = -1;
        /**
         * All of these default to 0, which the constructor reads as unset. That gives
         * BaseDialogTheme, the theme's animations, 80% screen width, the existing height, centered
         * gravity, horizontal buttons and no divider.
         */
        private int themeRes, windowAnimations,
                width, height,
                gravity, orientation,//actionbtn layout
                dividerDrawableRes;


        /**
         * All start false: not cancelable, no cancel on outside touch, no dismissal on button
         * click, and the title shown.
         */
        private boolean cancelable,
                canceledOnTouchOutside,
                autoDismiss,
                titleHidden;

        //文本style集合
        @ColorRes
        private int titleColorRes,
                messageColorRes;
        @DimenRes
        private int titleSizeRes,
                messageSizeRes;

        @DimenRes
        private int positiveSizeRes,
                negativeSizeRes,
                neutralSizeRes;
        @ColorRes
        private int positiveColorRes,
                negativeColorRes,
                neutralColorRes;
        @DrawableRes
        private int positiveBackgroundRes,
                negativeBackgroundRes,
                neutralBackgroundRes;
        /**
         * Used to create the Dialog and for every resource lookup in the constructor.
         */
        private final Context context;

        public Context getContext() {
            return context;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Passing 0 for either resource leaves that part of the layout's style unchanged.
         */
        public Builder setTitleWithStyle(CharSequence title,
                                         @ColorRes int titleColorRes,
                                         @DimenRes int titleSizeRes) {
            this.title = title;
            this.titleColorRes = titleColorRes;
            this.titleSizeRes = titleSizeRes;
            return this;
        }

        public Builder setMessageWithStyle(CharSequence message,
                                           @ColorRes int messageColorRes,
                                           @DimenRes int messageSizeRes) {
            this.message = message;
            this.messageColorRes = messageColorRes;
            this.messageSizeRes = messageSizeRes;
            return this;
        }

        /**
         * The text decides whether the button appears. A null listener still shows the button,
         * which then only closes the dialog when autoDismiss is set.
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Takes effect only if positive text is also set, because styling is applied inside the
         * visible-button branch.
         */
        public Builder setPositiveButtonStyle(@DimenRes int sizeRes,
                                              @ColorRes int colorRes,
                                              @DrawableRes int bgRes) {
            this.positiveSizeRes = sizeRes;
            this.positiveColorRes = colorRes;
            this.positiveBackgroundRes = bgRes;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Like the positive style, this is applied only when negative text is non-empty.
         */
        public Builder setNegativeButtonStyle(@DimenRes int sizeRes,
                                              @ColorRes int colorRes,
                                              @DrawableRes int bgRes) {
            this.negativeSizeRes = sizeRes;
            this.negativeColorRes = colorRes;
            this.negativeBackgroundRes = bgRes;
            return this;
        }

        /**
         * Applies to all three buttons alike.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setTitleHidden(boolean titleHidden) {
            this.titleHidden = titleHidden;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call creates a new Dialog from the Builder's current values.
         */
        public PromptDialog build() {
            return new PromptDialog(this);
        }
    }


}
