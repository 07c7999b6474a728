/*
 * Shows a paged list of comment-reply messages and lets the user answer one of them from an input
 * bar at the bottom of the screen. loadData creates the adapter, attaches a scroll listener that
 * asks for the next page near the end of the list, and requests page 1. loadMessages encrypts a
 * paging request and merges each result into the shared messages list, and the loading flag keeps
 * it to one request at a time. Tapping reply on a row stores a CommentReplyConfig and opens the
 * input bar, and the publish button then sends a forum or article reply depending on contentType.
 * A global-layout listener measures the visible window to detect the soft keyboard: it hides the
 * bar when the keyboard closes and scrolls the replied row above the bar when it opens.
 */
package com.ralbetor.market.ui.bbs;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.CommentMessageAdapter2;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.ArticleDetailBean;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.CommentReplyConfig;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.ArticleDetailActivity;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.ui.activity.MyCommentActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.PagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc  :消息-评论
 */
public class MessageCommentFragment extends PagerFragment implements View.OnClickListener, CommentMessageAdapter2.OnCommentClickListener, CommentMessageAdapter2.OnReplyClickListener {

    private RecyclerView recyclerView;
    private CommentMessageAdapter2 commentAdapter;
    /**
     * Holds every page loaded so far; the whole list is handed to the adapter after each
     * successful fetch.
     */
    private List<NewMessageBean> messages = new ArrayList<>();

    private View emptyView;
    private TextView emptyText;
    //页码
    private int page = 1;
    //是否正在加载
    private boolean loading;

    private LinearLayoutManager layoutManager;


    private LinearLayout rootLayout;
    private LinearLayout bottomLayout;
    private TextView publishButton;
    private EditText replyEdit;


    /**
     * These four measurements are refreshed by the layout listener and by updateItemHeight, and
     * computeScrollOffset combines them.
     */
    private int rootHeight;
    private int keyboardHeight;
    private int bottomLayoutHeight;
    private int itemHeight;
    /**
     * Stays null until the first reply tap, so the publish button does nothing before then.
     */
    private CommentReplyConfig replyConfig;
    /**
     * Adapter position of the row being replied to; updateItemHeight measures this row and the
     * keyboard scroll targets it.
     */
    int replyPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myself_invitation;
    }

    @Override
    protected void initViews(View view) {
        // Tapping this header opens MyCommentActivity through onClick.
        rootLayout = view.findViewById(R.id.root_my_comment);
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycleView);
        emptyView = view.findViewById(R.id.empty_root);
        emptyText = view.findViewById(R.id.empty_tv);

        //底部
        bottomLayout = view.findViewById(R.id.bottom_layout);
        replyEdit = view.findViewById(R.id.reply_edit);
        publishButton = view.findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Registered here because bottomLayout has just been looked up; the listener then runs on
        // every layout pass of the view tree.
        registerLayoutListener();

    }

    @Override
    protected void loadData() {
        super.loadData();
        // The adapter is created here, after initViews, which is why the network callbacks check
        // it for null.
        commentAdapter = new CommentMessageAdapter2(getActivity());
        recyclerView.setAdapter(commentAdapter);
        // Loads the next page once the last visible position is within two of the item count while
        // scrolling down; for example, with 10 items and position 8 visible, 8 >= 10 - 2 and page
        // + 1 is requested.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后可见的Item的position
                int position = layoutManager.findLastVisibleItemPosition();
                //总的Item个数
                int count = layoutManager.getItemCount();
                // The loading check stops every scroll event during a fetch from sending the same
                // page again.
                if (position >= count - 2 && dy > 0 && !loading) {
                    loadMessages(false, page + 1);
                }
            }
        });
        commentAdapter.setListener(this);
        commentAdapter.setReplyListener(this);
        // refresh is true, so the first page replaces any rows already in the list.
        loadMessages(true, 1);
    }

    @Override
    public void onItemClick(NewMessageBean bean) {
        // contentType "1" opens the forum post and "2" opens the article, each only when its id is
        // present; any other value is ignored.
        if (bean == null || TextUtils.isEmpty(bean.contentType)) {
            return;
        }

        if ("1".equals(bean.contentType) && !TextUtils.isEmpty(bean.bbsId)) {
            Intent intent = new Intent(getContext(), BBSDetailActivity.class);
            intent.putExtra("bbs_message_id", bean.bbsId);
            getContext().startActivity(intent);
        }
        if ("2".equals(bean.contentType) && !TextUtils.isEmpty(bean.articleId)) {
            Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
            intent.putExtra("articleId", bean.articleId);
            getContext().startActivity(intent);
        }
    }

    /**
     * The page parameter shadows the field, so the callback writes
     * MessageCommentFragment.this.page only after that page has arrived; a failed fetch leaves the
     * field as it was, so the next scroll asks for the same page again.
     */
    private void loadMessages(final boolean refresh, final int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "row" carries the page number itself, with a page size of ten.
            jsonObject.put("row", String.valueOf(page));
            jsonObject.put("pageSize", "10");//默认分页长度
            String dataEncrypt = RequestEncryptor.encrypt(jsonObject.toString());
            // Set just before the request goes out; the catch below clears it again, so an error
            // while building or encrypting the request does not block later loads.
            loading = true;
            HttpClientManager.getInstance().createApiService().getCommentReplies(dataEncrypt)
                    .compose(RxSchedulers.<List<NewMessageBean>>applySchedulers())
                    .subscribe(new ApiObserver<List<NewMessageBean>>() {
                        @Override
                        public void onSuccess(List<NewMessageBean> messageBeans) {
                            loading = false;
                            if (messageBeans != null && messageBeans.size() > 0) {
                                // A refresh resets the page to 1 and replaces the list; otherwise
                                // the rows are appended and the loaded page number is recorded.
                                if (refresh) {
                                    MessageCommentFragment.this.page = 1;
                                    messages.clear();
                                    messages.addAll(messageBeans);
                                } else {
                                    MessageCommentFragment.this.page = page;
                                    messages.addAll(messageBeans);
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                commentAdapter.setData(messages);
                            } else {
                                // An empty or null page shows the empty view only when no rows are
                                // displayed yet, so an empty later page leaves the existing rows
                                // in place.
                                if (commentAdapter != null && commentAdapter.getItemCount() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂时还有消息哦~_~");
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            loading = false;
                            // Errors keep any rows already shown and switch to the empty view only
                            // when the list is empty.
                            if (commentAdapter != null && commentAdapter.getItemCount() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyText.setText("暂无数据");
                            }
                        }
                    });
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs before the fast-click check, so it records every tap, including
        // the ones ignored below.
        VdsAgent.onClick(this, v);
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.root_my_comment:
                openActivity(MyCommentActivity.class);
                break;
            case R.id.btn_publish:
                // Whitespace-only input counts as empty and only shows a toast.
                if (TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
                    ToastUtils.show( "请填写回复内容");
                    return;
                }
                // A reply needs a stored target with content type, comment id and member id; if
                // any is missing the tap is ignored without feedback.
                if (replyConfig == null || TextUtils.isEmpty(replyConfig.contentType) || TextUtils.isEmpty(replyConfig.commentId) || TextUtils.isEmpty(replyConfig.memberId)) {
                    return;
                }
                // "1" sends a forum reply; any other content type takes the article path and needs
                // an articleId instead.
                if ("1".equals(replyConfig.contentType)) {
                    if (TextUtils.isEmpty(replyConfig.bbsId)) {
                        return;
                    }
                    // A null or empty replyContent is replaced with "" so the request always
                    // carries a string for that field.
                    if (!TextUtils.isEmpty(replyConfig.replyContent)) {
                        sendBbsReply(replyConfig.bbsId, replyConfig.commentId, replyConfig.memberId, replyConfig.replyContent);
                    } else {
                        sendBbsReply(replyConfig.bbsId, replyConfig.commentId, replyConfig.memberId, "");
                    }
                    // The button is disabled and greyed until one of the send callbacks re-enables
                    // it.
                    publishButton.setText("发表中");
                    publishButton.setClickable(false);
                    publishButton.setBackgroundResource(R.drawable.shape_solid_9b9b9b_3dp);
                } else {
                    if (TextUtils.isEmpty(replyConfig.articleId)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(replyConfig.replyContent)) {
                        sendArticleReply(replyConfig.articleId, replyConfig.commentId, replyConfig.memberId, replyConfig.replyContent);
                    } else {
                        sendArticleReply(replyConfig.articleId, replyConfig.commentId, replyConfig.memberId, "");
                    }
                    publishButton.setText("发表中");
                    publishButton.setClickable(false);
                    publishButton.setBackgroundResource(R.drawable.shape_solid_9b9b9b_3dp);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReplyClick(CommentReplyConfig config) {
        if (config == null) {
            return;
        }
        // Kept for the next publish tap; a later reply tap overwrites it.
        replyConfig = config;

        if (!TextUtils.isEmpty(config.nickname)) {
            String hint = "回复:" + config.nickname + ":";
            replyEdit.setHint(hint);
        }
        // Set before setBottomVisibility so that updateItemHeight measures the newly chosen row.
        replyPosition = config.position;
        setBottomVisibility(View.VISIBLE);
    }

    /**
     * desc        设置底部输入框的显示或隐藏
     */
    public void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
        // The row height is measured each time the bar is toggled, so the later scroll offset uses
        // the current row size.
        updateItemHeight();

        if (visibility == View.VISIBLE) {
            // Opening the keyboard changes the layout, which makes the layout listener scroll the
            // chosen row into view.
            replyEdit.setFocusable(true);
            replyEdit.setFocusableInTouchMode(true);
            replyEdit.requestFocus();
            AppHelper.showKeyboard(replyEdit.getContext(), replyEdit);
        } else if (View.GONE == visibility) {
            AppHelper.hideKeyboard(replyEdit.getContext(), replyEdit);
        }
    }

    /**
     * desc        发送-论坛回复-请求
     */
    private void sendBbsReply(String bbsId, String commentId, String replyMemberId, String replyContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("replyContent", replyContent);
            jsonObject.put("bbsId", bbsId);
            // memberId is the signed-in user, while replyMemberId is the author being answered.
            jsonObject.put("memberId", UserInfoStore.UserSession.accountId);
            jsonObject.put("commentId", commentId);
            // content is the typed text; replyContent is the quoted text from the stored config.
            jsonObject.put("content", replyEdit.getText().toString().trim());
            jsonObject.put("replyMemberId", replyMemberId);

            HttpClientManager.getInstance().createApiService().addBbsCommentReply(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.<BBSDetailCommentBean>applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean detailCommentBean) {
                            // On success the input is cleared, the hint and button are restored,
                            // and the bar is closed, which also hides the keyboard.
                            ToastUtils.show("回复成功!");
                            publishButton.setText("回复");
                            publishButton.setClickable(true);
                            publishButton.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                            replyEdit.setText("");
                            replyEdit.setHint("说点什么吧");
                            setBottomVisibility(View.GONE);
                        }


                        @Override
                        public void onApiError(int code, String message) {
                            // On error the server message is shown and the button re-enabled; the
                            // typed text stays in the field.
                            ToastUtils.show(message);
                            publishButton.setText("发表");
                            publishButton.setClickable(true);
                            publishButton.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                            setBottomVisibility(View.GONE);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as sendBbsReply, but with articleId instead of bbsId, on the article
     * endpoint, and expects an ArticleDetailBean.
     */
    private void sendArticleReply(String articleId, String commentId, String replyMemberId, String replyContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("replyContent", replyContent);
            jsonObject.put("articleId", articleId);
            jsonObject.put("memberId", UserInfoStore.UserSession.accountId);
            jsonObject.put("commentId", commentId);
            jsonObject.put("content", replyEdit.getText().toString().trim());
            jsonObject.put("replyMemberId", replyMemberId);

            HttpClientManager.getInstance().createApiService().addArticleCommentReply(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.<ArticleDetailBean>applySchedulers())
                    .subscribe(new ApiObserver<ArticleDetailBean>() {
                        @Override
                        public void onSuccess(ArticleDetailBean articleDetailBean) {
                            ToastUtils.show("回复成功!");
                            publishButton.setText("回复");
                            publishButton.setClickable(true);
                            publishButton.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                            replyEdit.setText("");
                            replyEdit.setHint("说点什么吧");
                            setBottomVisibility(View.GONE);
                        }


                        @Override
                        public void onApiError(int code, String message) {
                            ToastUtils.show(message);
                            publishButton.setText("发表");
                            publishButton.setClickable(true);
                            publishButton.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                            setBottomVisibility(View.GONE);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * desc        添加键盘监听
     */
    private void registerLayoutListener() {
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Keyboard height is the root view height minus the visible frame height
                        // with the top forced to the status bar height: with root 1920, frame
                        // bottom 1100 and status 72 it is 1920 - (1100 - 72) = 892; with the
                        // keyboard closed and frame bottom 1920 it is 72.
                        Rect rect = new Rect();
                        //获取当前页面窗口的显示范围
                        MessageCommentFragment.this.bottomLayout
                                .getWindowVisibleDisplayFrame(rect);
                        int statusHeight = ClickUtils.getStatusBarHeight(getContext());
                        int screenHeight = MessageCommentFragment.this.bottomLayout
                                .getRootView().getHeight();
                        if (rect.top != statusHeight) {
                            rect.top = statusHeight;
                        }
                        int keyboardHeight = screenHeight
                                - (rect.bottom - rect.top);
                        // Global layout fires often, so passes where the height has not changed
                        // are skipped.
                        if (keyboardHeight == MessageCommentFragment.this.keyboardHeight) {
                            return;
                        } else {
                            MessageCommentFragment.this.keyboardHeight = keyboardHeight;
                            rootHeight = screenHeight;
                            bottomLayoutHeight = bottomLayout.getHeight();

                            // Anything under 150 px, such as the status bar alone, is treated as a
                            // closed keyboard and hides the input bar.
                            if (keyboardHeight < 150) {
                                setBottomVisibility(View.GONE);
                            } else {
                                if (layoutManager != null) {
                                    // Places the replied row so that its bottom sits just above
                                    // the input bar and keyboard.
                                    layoutManager.scrollToPositionWithOffset(replyPosition, computeScrollOffset());
                                }
                            }
                        }
                    }
                });
    }

    private int computeScrollOffset() {
        // The offset is the distance from the top of the list to the row's top; with root 1920,
        // item 200, keyboard 892, bar 120, header 100 and 96 dp = 288 px, it is 1920 - 200 - 892 -
        // 120 - 100 - 288 = 320.
        int scrollOffset = rootHeight - itemHeight - keyboardHeight
                - bottomLayoutHeight - rootLayout.getHeight() - ClickUtils.dp2px(getActivity(), 96.0F);
        return scrollOffset;
    }

    private void updateItemHeight() {
        // getChildAt indexes attached children, so the first visible position is subtracted; if
        // the row is off-screen the view is null and the previous height is kept.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.getChildAt(replyPosition - firstVisible);
        if (view != null) {
            itemHeight = view.getHeight();
        }
    }

}
