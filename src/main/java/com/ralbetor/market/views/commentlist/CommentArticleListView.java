/*
 * Shows an article's replies as a vertical stack of rows, one per ReplyResultVosBean, and rebuilds
 * every row whenever setDatas or refreshViews runs. Each constructor first reads two colors
 * through readAttributes. createItemView then inflates item_comment for each reply and fills its
 * text with a spannable "name 回复 name: content" line whose name spans use the text color. Taps and
 * long presses on that text are passed, with the row index, to the item listeners held in fields.
 * Those fields are read when the event happens, so listeners may be set before or after the data.
 */
package com.ralbetor.market.views.commentlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.ApplicationEntrance;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.ArticleDetailBean;
import com.ralbetor.market.views.commentlist.span.ColorSettings;
import com.ralbetor.market.views.commentlist.span.ColoredClickableSpan;
import com.ralbetor.market.zmbb.UrlParser;

import java.util.ArrayList;
import java.util.List;

public class CommentArticleListView extends LinearLayout {
    /**
     * Stays 0 until readAttributes runs, which every constructor does before any row can be built;
     * createClickableText uses it to color the name spans.
     */
    private int itemTextColor = 0;
    private int itemSelectorColor = 0;

    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list appear only
     * after refreshViews. It is null only until setDatas first runs.
     */
    private List<ArticleDetailBean.ReplyResultVosBean> datas;
    /**
     * Created on the first createItemView call and reused for every later row.
     */
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Sets on item click listener. */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /** Sets on item long click listener. */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /** Sets the list of data to display in the view. */
    public void setDatas(List<ArticleDetailBean.ReplyResultVosBean> datas) {
        // A null argument becomes an empty list, so getDatas returns non-null after any setDatas
        // call, and the refresh then just clears the rows.
        this.datas = datas == null ? new ArrayList<>() : datas;
        refreshViews();
    }

    /** Gets the list of data used by the view. */
    public List<ArticleDetailBean.ReplyResultVosBean> getDatas() {
        return this.datas;
    }

    /** Creates a new instance of CommentArticleListView. */
    public CommentArticleListView(Context context) {
        super(context);
        readAttributes(null);
    }

    /** Creates a new instance of CommentArticleListView. */
    public CommentArticleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /** Creates a new instance of CommentArticleListView. */
    public CommentArticleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /** Reads in attributes for view. */
    protected void readAttributes(AttributeSet attrs) {
        // Indices 0 and 1 follow the attribute order of the PraiseListView styleable. Unset
        // attributes fall back to the color resources. The one-argument constructor passes null
        // attrs, so it gets the fallbacks.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemTextColor = a.getColor(0, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = a.getColor(1, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }
    }

    /** Refreshes items in the list. */
    public void refreshViews() {
        // Every call first drops all existing rows and inflates new ones, so an empty or null list
        // leaves the layout with no children.
        removeAllViews();

        if (datas == null || datas.size() == 0) {
            return;
        }

        // A single params object is shared by all rows. Each row fills the width and wraps its
        // height; rows are inflated without a parent, so their root layout params are not taken
        // from the item layout.
        LayoutParams rLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (int position = 0; position < datas.size(); position++) {
            View view = createItemView(position);

            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }

            // The index always equals the number of rows already added, so rows follow list order;
            // for example, the third reply goes in at index 2.
            addView(view, position, rLayoutParams);
        }
    }

    /** Creates an item view to be displayed. */
    private View createItemView(final int position) {
        if (inflater == null) {
            this.inflater = LayoutInflater.from(getContext());
        }

        // 设置item view
        View view = inflater.inflate(R.layout.item_comment, null, false);
        // The text and both listeners are all set on commentTv rather than on the row root, so
        // only touches on the text reach the item listeners.
        TextView content = (TextView) view.findViewById(R.id.commentTv);

        new ColorSettings(itemSelectorColor, itemSelectorColor);

        // Set Content.
        ArticleDetailBean.ReplyResultVosBean mDatas = this.datas.get(position);
        String content1 = mDatas.replyMemberNickName;
        String mReplyId = mDatas.replyMemberId;
        // content2 stays empty unless a reply-to nickname is present, and that decides below
        // whether the 回复 part is written.
        String content2 = "";
        if (null != mDatas.replyToMemberNickName) {
            content2 = mDatas.replyToMemberNickName;
        }

        // For a reply from A to B with text t, the result is "A 回复 B: t"; with no reply-to name it
        // is "A: t". Only the names carry click spans, and the content goes through
        // UrlParser.linkify.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(createClickableText(content1, mDatas.replyMemberId));
        if (!TextUtils.isEmpty(content2)) {
            ssb.append(" 回复 ");
            ssb.append(createClickableText(content2, mDatas.replyToMemberId));
        }
        ssb.append(": ");
        ssb.append(UrlParser.linkify(mDatas.replyContent));
        content.setText(ssb);

        // Sets listeners.
        content.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // position is the index captured when this row was built, and the listener field
                // is read at tap time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        content.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true, consuming the long press, only when a listener is set; otherwise
                // it returns false and the press gets normal handling.
                boolean th = false;
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                    th = true;
                }
                return th;
            }
        });

        // Return view.
        return view;
    }

    /** Creates a clickable span for text. */
    @NonNull
    private SpannableString createClickableText(String name, String id) {
        String content = name;
        SpannableString sp = new SpannableString(content);
        // The span covers the whole name. EXCLUSIVE_EXCLUSIVE keeps text that the builder later
        // appends next to it, such as " 回复 " or ": ", outside the span.
        sp.setSpan(new ColoredClickableSpan(itemTextColor) {
                       @Override
                       @Instrumented
                       public void onClick(View tView) {
                           VdsAgent.onClick(this, tView);
                           // A tap on a name shows a short toast with the name, then " &id = ",
                           // then the member id. The toast is built on the application instance's
                           // context rather than on this view's context.
                           Toast toast = Toast.makeText(ApplicationEntrance.getInstance(), content + " &id = " + id, Toast.LENGTH_SHORT);
                           toast.show();
                           // The toast is also handed to VdsAgent.showToast when
                           // VdsAgent.isRightClass accepts the Toast show signature.
                           if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                               VdsAgent.showToast(toast);
                           }
                       }
                   }
                , 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }


    /** Listener for detecting clicks to items in the list. */
    public interface OnItemClickListener {
        /**
         * position indexes the list returned by getDatas as it was at the last rebuild.
         */
        void onItemClick(int position);
    }

    /** Listener for detecting long clicks to items in the list. */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
