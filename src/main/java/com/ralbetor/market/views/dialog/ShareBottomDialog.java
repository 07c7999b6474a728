package com.ralbetor.market.views.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;

/**
 * Bottom sheet for sharing a page: send its title, description and link through the system's
 * share menu, copy the link, or cancel.
 */
public class ShareBottomDialog extends Dialog {

    private ShareBottomDialog(final Builder builder) {
        super(builder.context, R.style.BaseDialogTheme);
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(createButton("分享给好友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, builder.title);
                send.putExtra(Intent.EXTRA_TEXT, builder.title + "\n" + builder.description + "\n" + builder.url);
                Intent chooser = Intent.createChooser(send, builder.title);
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.context.startActivity(chooser);
                dismiss();
            }
        }));
        content.addView(createButton("复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) builder.context.getSystemService(Context.CLIPBOARD_SERVICE);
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
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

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

        public void show() {
            new ShareBottomDialog(this).show();
        }
    }
}
