/*
 * Shows a paged list of the user's new messages and lets the user reply to a comment in one of
 * them through an input bar at the bottom. onCreate binds the views, sets up the list, scroll
 * paging and a keyboard listener, then loads page 1. Scrolling near the end fetches the next page
 * into messageList, which the adapter displays. The adapter calls onReply with a
 * CommentReplyConfig, which is kept until the publish button sends either a forum-post reply or an
 * article comment reply, chosen by its contentType. A global layout listener measures the soft
 * keyboard, hides the input bar when the keyboard closes, and scrolls the replied item so it sits
 * above the bar.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.NewMessageAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.ArticleDetailBean;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.CommentReplyConfig;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的消息
 */
public class NewMessageActivity extends BaseActivity implements NewMessageAdapter.OnReplyListener {
    @BindView(R.id.ly_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    private NewMessageAdapter adapter;
    /**
     * Passed to the adapter in initViews; loadMessages changes it in place and then notifies the
     * adapter.
     */
    private List<NewMessageBean> messageList = new ArrayList<>();
    @BindView(R.id.empty_tv)
    TextView mEmptyText;
    @BindView(R.id.empty_root)
    LinearLayout mEmptyView;
    @BindView(R.id.bottom_layout)
    LinearLayout mCommentLayout;
    @BindView(R.id.reply_edit)
    EditText mEditContent;
    @BindView(R.id.btn_publish)
    TextView mSendComment;
    /**
     * Last page that loaded successfully. It moves only when a non-empty page arrives, so after an
     * empty response the next scroll asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Set before each request and cleared in both callbacks, so the scroll listener cannot start
     * overlapping page loads.
     */
    private boolean isLoading;
    private LinearLayoutManager layoutManager;
    /**
     * Target of the pending reply. onReply sets it and the publish click reads it; it stays set
     * after a send.
     */
    private CommentReplyConfig replyConfig;
    /**
     * Last measured keyboard height in pixels. The layout listener compares each new measurement
     * against it to skip repeated layouts; rootHeight, commentLayoutHeight and itemHeight are
     * measured alongside it and feed computeScrollOffset.
     */
    private int keyboardHeight;
    private int rootHeight;
    private int commentLayoutHeight;
    private int itemHeight;
    /**
     * Adapter position of the item being replied to; used to scroll to it and to find its view for
     * itemHeight.
     */
    private int replyPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        StatusBarUtils.setStatusBar(this, true, true);
        StatusBarUtils.setStatusBarDarkMode(true, this);
        // Binding must happen before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        mTitleBar.setBackgroundResource(R.color.white);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new NewMessageAdapter(messageList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断是否滚动到底部
                if (!isLoading && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2 && dy > 0) {
                    // Fires when scrolling down with the last visible position within the final
                    // two items: with 10 items, position 8 visible gives 8 >= 8 and loads the next
                    // page. dy > 0 ignores upward scrolls and the zero-distance call made during
                    // layout.
                    loadMessages(false, currentPage + 1);
                }
            }
        });
        adapter.setReplyListener(this);
        setupKeyboardListener();
    }

    private void initData() {
        loadMessages(true, currentPage);
    }

    /**
     * Requests one page of messages. The JSON body carries the page number under "row" and a fixed
     * page size of 10, and is encrypted before sending. refreshData true replaces the list and
     * resets the page counter; false appends to it.
     */
    private void loadMessages(Boolean refreshData, int page) {
        JSONObject paramEntity = new JSONObject();
        try {
            paramEntity.put("row", String.valueOf(page));
            paramEntity.put("pageSize", "10");
            // Set only after the JSON is built, so a JSONException leaves the flag false.
            isLoading = true;
            HttpClientManager.getInstance().createApiService().getNewsMessages(RequestEncryptor.encrypt(paramEntity.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<NewMessageBean>>() {
                @Override
                public void onSuccess(List<NewMessageBean> data) {
                    isLoading = false;
                    if (null != data && data.size() > 0) {
                        for (NewMessageBean entity : data) {
                            // Maps contentType to the adapter's item type: "3" and "2" keep their
                            // numbers, and anything else, including null or empty, becomes 1.
                            if (!TextUtils.isEmpty(entity.contentType)) {
                                if ("3".equals(entity.contentType)) {
                                    entity.setItemType(3);
                                } else if ("2".equals(entity.contentType)) {
                                    entity.setItemType(2);
                                } else {
                                    entity.setItemType(1);
                                }
                            } else {
                                entity.setItemType(1);
                            }

                        }
                        if (refreshData) {
                            currentPage = 1;
                            messageList.clear();
                            messageList.addAll(data);
                        } else {
                            // The counter moves only on a non-empty result, so the next scroll
                            // requests this page + 1.
                            currentPage = page;
                            messageList.addAll(data);
                        }

                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else if (null != adapter && adapter.getItemCount() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyText.setText("暂时没有消息哦(#^.^#)");
                    }

                }

                @Override
                public void onApiError(int errorCode, String msg) {
                    isLoading = false;
                    // On an error the empty state likewise appears only when the list has no
                    // items, so loaded messages stay visible.
                    if (null != adapter && adapter.getItemCount() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyText.setText("暂时没有消息哦(#^.^#)");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReply(CommentReplyConfig config) {
        // A null config is ignored. The hint changes only when a nickname is present, so an
        // earlier hint can remain.
        if (null != config){
            replyConfig=config;
            if (!TextUtils.isEmpty(config.nickname)) {
                String editHint = "回复:" + config.nickname + ":";
                mEditContent.setHint(editHint);
            }
            replyPosition = config.position;
            // Showing the bar also focuses the field and opens the keyboard; the layout listener
            // then scrolls the item into view.
            setCommentVisible(View.VISIBLE);
        }

    }

    public void setCommentVisible(int visible) {
        mCommentLayout.setVisibility(visible);
        // Measured before the keyboard opens, so computeScrollOffset has the replied item's
        // height.
        updateItemHeight();
        if (View.VISIBLE == visible) {
            mEditContent.setFocusable(true);
            mEditContent.setFocusableInTouchMode(true);
            mEditContent.requestFocus();
            AppHelper.showKeyboard(mEditContent.getContext(), mEditContent);
        } else if (View.GONE == visible) {
            AppHelper.hideKeyboard(mEditContent.getContext(), mEditContent);
        }

    }

    /**
     * Posts a reply to a forum-post comment, reading "content" from the edit field at call time.
     * onViewClicked has already disabled the button, and both callbacks re-enable it and hide the
     * input bar.
     */
    private void sendBbsReply(String bbsId, String bbsCommentId, String commentMemberId, String replyContent) {
        JSONObject paramEntity = new JSONObject();
        try {
            paramEntity.put("replyContent",replyContent);
            paramEntity.put("bbsId", bbsId);
            paramEntity.put("memberId", UserInfoStore.UserSession.accountId);
            paramEntity.put("commentId", bbsCommentId);
            paramEntity.put("content", mEditContent.getText().toString().trim());
            paramEntity.put("replyMemberId",commentMemberId);
            HttpClientManager.getInstance().createApiService().addBbsCommentReply(RequestEncryptor.encrypt(paramEntity.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean data) {
                    ToastUtils.show("回复成功!");
                    mSendComment.setText("回复");
                    mSendComment.setClickable(true);
                    mSendComment.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                    // Clearing the text and restoring the default hint happen only on success.
                    mEditContent.setText("");
                    mEditContent.setHint("说点什么吧");
                    setCommentVisible(View.GONE);
                }

                @Override
                public void onApiError(int errorCode, String msg) {
                    // On failure the typed text is kept; only the button and the bar are reset,
                    // and the server message is shown.
                    ToastUtils.show(msg);
                    mSendComment.setText("发表");
                    mSendComment.setClickable(true);
                    mSendComment.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                    setCommentVisible(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as sendBbsReply, but it sends articleId instead of bbsId and calls the
     * article reply endpoint.
     */
    private void sendArticleReply(String articleId, String commentId, String commentedMemberId, String replyContent) {
        JSONObject paramEntity = new JSONObject();
        try {
            paramEntity.put("replyContent",replyContent);
            paramEntity.put("articleId", articleId);
            paramEntity.put("memberId", UserInfoStore.UserSession.accountId);
            paramEntity.put("commentId", commentId);
            paramEntity.put("content", mEditContent.getText().toString().trim());
            paramEntity.put("replyMemberId",commentedMemberId);
            HttpClientManager.getInstance().createApiService().addArticleCommentReply(RequestEncryptor.encrypt(paramEntity.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<ArticleDetailBean>() {
                @Override
                public void onSuccess(ArticleDetailBean data) {
                    ToastUtils.show("回复成功!");
                    mSendComment.setText("回复");
                    mSendComment.setClickable(true);
                    mSendComment.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                    mEditContent.setText("");
                    mEditContent.setHint("说点什么吧");
                    setCommentVisible(View.GONE);
                }

                @Override
                public void onApiError(int errorCode, String msg) {
                    ToastUtils.show(msg);
                    mSendComment.setText("发表");
                    mSendComment.setClickable(true);
                    mSendComment.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                    setCommentVisible(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_publish)
    public void onViewClicked() {
        // Empty or whitespace-only input stops here with a toast and sends nothing.
        String content = mEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请填写回复内容");
            return;
        }
        // contentType, commentId and memberId must all be set, or the click does nothing.
        // contentType "1" takes the forum path, which also needs bbsId; any other value takes the
        // article path, which needs articleId.
        if (null!=replyConfig&&!TextUtils.isEmpty(replyConfig.contentType)&&!TextUtils.isEmpty(replyConfig.commentId)&&!TextUtils.isEmpty(replyConfig.memberId)){
            if ("1".equals(replyConfig.contentType)){
                if (!TextUtils.isEmpty(replyConfig.bbsId)){
                    if (!TextUtils.isEmpty(replyConfig.replyContent)){
                        sendBbsReply(replyConfig.bbsId, replyConfig.commentId,replyConfig.memberId,replyConfig.replyContent);
                    }else {
                        // A missing replyContent is sent as an empty string rather than left out.
                        sendBbsReply(replyConfig.bbsId, replyConfig.commentId,replyConfig.memberId,"");
                    }
                    // The button is disabled right after the request starts to block double
                    // submits; the callbacks re-enable it.
                    mSendComment.setText("发表中");
                    mSendComment.setClickable(false);
                    mSendComment.setBackgroundResource(R.drawable.shape_solid_9b9b9b_3dp);
                }
            }else if (!TextUtils.isEmpty(replyConfig.articleId)){
                if (!TextUtils.isEmpty(replyConfig.replyContent)){
                    sendArticleReply(replyConfig.articleId,replyConfig.commentId,replyConfig.memberId,replyConfig.replyContent);
                }else {
                    sendArticleReply(replyConfig.articleId, replyConfig.commentId,replyConfig.memberId,"");
                }
                mSendComment.setText("发表中");
                mSendComment.setClickable(false);
                mSendComment.setBackgroundResource(R.drawable.shape_solid_9b9b9b_3dp);
            }
        }

    }
    private void setupKeyboardListener() {
        //监听键盘状态
        mCommentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mCommentLayout.getWindowVisibleDisplayFrame(r);
                int statusBarHeight = ClickUtils.getStatusBarHeight(NewMessageActivity.this);
                int rootInvisibleHeight = mCommentLayout.getRootView().getHeight();
                // The visible frame's top is forced to the status bar height, so the subtraction
                // measures only what the keyboard covers. Example: root 2000, frame bottom 1200
                // and top 60 give 2000 - 1140 = 860.
                if (r.top != statusBarHeight) {
                    r.top = statusBarHeight;
                }
                int realKeyboardHeight = rootInvisibleHeight - (r.bottom - r.top);
                // Layout passes that report the same height are skipped, so the scroll runs once
                // per keyboard change.
                if (realKeyboardHeight == keyboardHeight) {
                    return;
                }
                keyboardHeight = realKeyboardHeight;
                rootHeight = rootInvisibleHeight;
                commentLayoutHeight = mCommentLayout.getHeight();
                // A height under 150 px is taken to mean the keyboard is closed, which hides the
                // bar.
                if (keyboardHeight < 150) {
                    setCommentVisible(View.GONE);
                    return;
                }
                if (null != layoutManager) {
                    // Positions the replied item so it ends above the input bar and the keyboard.
                    layoutManager.scrollToPositionWithOffset(replyPosition, computeScrollOffset());
                }
            }
        });
    }

    /**
     * Offset passed to scrollToPositionWithOffset, leaving the item's bottom 48dp above the input
     * bar. Example: root 2000, item 200, keyboard 860, bar 120 and 48dp = 144 px give 676.
     */
    private int computeScrollOffset() {
        return rootHeight - itemHeight - keyboardHeight - commentLayoutHeight - ClickUtils.dp2px(this, 48.0F);
    }

    private void updateItemHeight() {
        // The child index is the adapter position minus the first visible position; when no view
        // comes back, itemHeight keeps its earlier value.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.getChildAt(replyPosition - firstVisibleItem);
        if (null != itemView) {
            itemHeight = itemView.getHeight();
        }
    }
}
