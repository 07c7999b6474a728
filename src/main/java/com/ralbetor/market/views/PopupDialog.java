package com.ralbetor.market.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A PopupWindow holding a given view. It can dim the activity behind it while showing, and closes
 * on a touch outside it when outside touches are allowed, or on Back when focusable or cancelable.
 */
public class PopupDialog {
    private static final float DIM_ALPHA = 0.5f;

    private final PopupWindow popupWindow;
    private final boolean backgroundDim;
    private Activity hostActivity;

    private PopupDialog(PopupDialogBuilder builder) {
        popupWindow = new PopupWindow(builder.context);
        popupWindow.setContentView(builder.contentView);
        popupWindow.setWidth(builder.width);
        popupWindow.setHeight(builder.height);
        popupWindow.setFocusable(builder.focusable || builder.cancelable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        popupWindow.setTouchable(builder.touchable);
        // A background lets the window see outside touches and Back on every platform version.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backgroundDim = builder.backgroundDim;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityAlpha(1f);
                hostActivity = null;
            }
        });
    }

    /** Shows the popup at the bottom of the activity's window. */
    public void show(Activity activity) {
        hostActivity = activity;
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        dim();
    }

    /** Shows the popup below anchor, moved by the given offsets. */
    public void showAsDropDown(Activity activity, ImageView anchor, int xOffset, int yOffset) {
        hostActivity = activity;
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        dim();
    }

    /** Shows the popup right below anchor. */
    public void showAtView(Activity activity, LinearLayout anchor) {
        hostActivity = activity;
        popupWindow.showAsDropDown(anchor);
        dim();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void dim() {
        if (backgroundDim) {
            setActivityAlpha(DIM_ALPHA);
        }
    }

    private void setActivityAlpha(float alpha) {
        if (hostActivity == null) {
            return;
        }
        WindowManager.LayoutParams params = hostActivity.getWindow().getAttributes();
        params.alpha = alpha;
        hostActivity.getWindow().setAttributes(params);
    }

    /** Collects the view, size and behaviour of a PopupDialog. */
    public static class PopupDialogBuilder {
        private final Context context;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private boolean cancelable;
        private boolean outsideTouchable;
        private boolean touchable = true;
        private boolean backgroundDim;

        public PopupDialogBuilder(Context context) {
            this.context = context;
        }

        public PopupDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** Width and height in pixels, or MATCH_PARENT / WRAP_CONTENT. */
        public PopupDialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Lets the popup take focus (keyboard input, Back closes it). */
        public PopupDialogBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /** Lets Back close the popup. */
        public PopupDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Lets a touch outside the popup close it. */
        public PopupDialogBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupDialogBuilder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        /** Dims the activity behind the popup while it shows. */
        public PopupDialogBuilder setBackgroundDim(boolean backgroundDim) {
            this.backgroundDim = backgroundDim;
            return this;
        }

        public PopupDialog create() {
            return new PopupDialog(this);
        }
    }
}
