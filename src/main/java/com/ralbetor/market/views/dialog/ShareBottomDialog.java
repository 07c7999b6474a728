/*
 * Builds a white, bottom-anchored sheet of text buttons in code. The Builder gathers the title,
 * description and URL, and show() constructs the dialog. Its constructor adds one button per share
 * platform, then a copy-link button and a cancel button. Each platform button wraps the builder's
 * fields in a UMWeb and starts a Umeng ShareAction, whose outcome shareListener reports as a
 * toast. Every button closes the sheet after its action.
 */
package com.ralbetor.market.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Bottom sheet for sharing a page: send its title, description and link to WeChat, WeChat
 * moments, QQ or Weibo through Umeng, copy the link, or cancel.
 */
public class ShareBottomDialog extends Dialog {

    /**
     * Private, so the Builder is the only way in; the click handlers read the builder's fields
     * when tapped, so they see whatever the builder holds at that moment.
     */
    private ShareBottomDialog(final Builder builder) {
        super(builder.context, R.style.BaseDialogTheme);
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // names and platforms are parallel arrays read by the same index, so their orders must
        // match; the loop is bounded by names.length.
        String[] names = {"微信好友", "朋友圈", "QQ", "微博"};
        final SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local on each pass so every anonymous listener keeps its own
            // platform.
            final SHARE_MEDIA platform = platforms[i];
            content.addView(createButton(names[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMWeb web = new UMWeb(builder.url);
                    web.setTitle(builder.title);
                    web.setDescription(builder.description);
                    // The cast requires the builder's context to be an Activity; any other Context
                    // fails here with a ClassCastException when a platform is tapped.
                    new ShareAction((Activity) builder.context).setPlatform(platform).withMedia(web)
                            .setCallback(shareListener).share();
                    // Closes the sheet as soon as the share is started; the outcome is reported
                    // separately through shareListener.
                    dismiss();
                }
            }));
        }
        content.addView(createButton("复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) builder.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The title becomes the clip's label and the URL its text, so pasting yields only
                // the link.
                clipboard.setPrimaryClip(ClipData.newPlainText(builder.title, builder.url));
                ToastUtils.show("链接已复制");
                dismiss();
            }
        }));
        content.addView(createButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width plus bottom gravity makes the dialog sit as a sheet along the lower edge, as
        // tall as its buttons.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Field initializers run after super() but before the constructor body's statements, so this
     * listener already exists when the buttons capture the dialog. onStart shows nothing; each of
     * the other three callbacks shows one toast.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享已取消");
        }
    };

    /**
     * Added to a vertical LinearLayout without layout params, each button defaults to full width
     * and wrapped height, so its centred text spans the sheet. The 15dp vertical padding is
     * converted to pixels by ClickUtils.dp2px.
     */
    private TextView createButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        int padding = ClickUtils.dp2px(getContext(), 15);
        button.setPadding(0, padding, 0, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Collects what to share and shows the sheet. */
    public static class Builder {
        /**
         * Used for the dialog theme, the clipboard service and the ShareAction cast, so it must be
         * an Activity for platform sharing to work.
         */
        private final Context context;
        private String title;
        private String description;
        private String url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Every call builds a new dialog, so calling it twice shows two sheets. Fields that were
         * never set reach UMWeb and ClipData as null.
         */
        public void show() {
            new ShareBottomDialog(this).show();
        }
    }
}
