/*
 * Shows one forum post with its comments: the post header, a hot-comments block and a paged
 * comment list, plus a bottom bar for praising the post and for writing comments or replies. The
 * post comes from the serialized item in the launching intent, or is fetched by id. The header is
 * filled from either source by fillBbsDetail. The comment lists are filled by loadComments and
 * loadHotComments. Every request uses the shared bbsId. Taps on comments store a replyTarget and
 * replyContent, which the publish button later reads. Successful mutations update the views
 * locally and broadcast a Bundle through ActivityCloseUtils.sendEvent.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.CommentAdapter;
import com.ralbetor.market.adapter.TopicCommentAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.BBSListBean;
import com.ralbetor.market.entity.CommentConfig;
import com.ralbetor.market.entity.GrowingIOEnum;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.GrowingIOTracker;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.NoListView.NoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_buttom)
    LinearLayout mBottomLayout;
    @BindView(R.id.iv_heart)
    ImageView mHeart;
    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.reply_edit)
    TextView mInputEdit;
    @BindView(R.id.btn_publish)
    TextView mPublishBtn;
    @BindView(R.id.pullToRefreshView)
    PullToRefreshListView mPullToRefreshView;
    @BindView(R.id.bbs_praise_num)
    TextView praiseNum;
    /**
     * This is the ListView inside mPullToRefreshView. Four header views sit above its comment
     * rows, so list positions 0 to 3 are headers and do not map to comments.
     */
    private ListView commentListView;
    private CommentAdapter commentAdapter;
    private TextView userNameView;
    private TextView announceTimeView;
    private TextView contentView;
    private ImageView followIcon;
    private LinearLayout picsLayout;
    private ImageView emptyImage;
    private CircleImageView headerImage;
    private TextView hotTitleView;
    /**
     * Holds the post passed under "bbs_item". It stays null when the screen is opened with only an
     * id.
     */
    private BBSListBean bbsItem;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    /**
     * This is the comment being replied to. While it is non-null, the publish button sends a reply
     * instead of a new top-level comment. A successful reply clears it.
     */
    private BBSDetailCommentBean replyTarget;
    @BindView(R.id.detail_loading)
    RelativeLayout mDetailLoading;
    private View hotTopView;

    private LinearLayout hotLayout;
    private TextView hotLabel;
    private View emptyView;
    private NoListView hotCommentList;
    private TopicCommentAdapter hotCommentAdapter;
    /**
     * Every request sends this post id. It stays empty until setupListView reads it from the
     * intent.
     */
    private String bbsId = "";
    private String extraId = "";
    /**
     * In both followState and praiseState, "0" means not yet done, and the success callbacks store
     * "1" after the action. An empty value makes the matching click handler do nothing.
     */
    private String followState = "";
    private String praiseState = "";
    private String authorMemberId = "";
    private List<BBSDetailCommentBean> comments = new ArrayList<>();
    /**
     * Holds the last comment page asked for by load-more. A refreshing load that returns data
     * resets it to 1.
     */
    private int page = 1;
    /**
     * These counts are parsed from the post's text fields and then adjusted locally after a
     * successful praise or comment. They are not re-read from the server.
     */
    private int praiseCount = 0;
    private int commentCount = 0;
    private String lastRequestId = "";
    private String contentText = "  ";
    /**
     * Taken from the intent item or the fetched detail, and only when that source has a non-empty
     * link.
     */
    private String h5Link = "";
    /**
     * Holds the text of the comment being answered. It is sent as "replyContent" with a reply, and
     * it keeps its old value when a tapped item carries no text.
     */
    private String replyContent = "";

    /**
     * ButterKnife.bind must run before setupListView, which reads bound views. setupListView must
     * run before loadData, because loadData's requests read bbsId and the adapters that
     * setupListView creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_detail);
        ButterKnife.bind(this);
        setupListView();
        loadData();
    }

    /**
     * Reads the launch intent to find the post and builds the four list headers in a fixed order.
     * It then wires every list and adapter listener and attaches the adapter only after all
     * headers are added.
     */
    private void setupListView() {
        mPublishBtn.setVisibility(View.GONE);
        Intent intent = getIntent();
        bbsItem = (BBSListBean) intent.getSerializableExtra("bbs_item");

        View view = LayoutInflater.from(this).inflate(R.layout.bbs_detail_header, null);
        headerImage = (CircleImageView) view.findViewById(R.id.header_img);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        hotTitleView = (TextView) view.findViewById(R.id.hot_title);
        announceTimeView = (TextView) view.findViewById(R.id.announce_time);
        followIcon = (ImageView) view.findViewById(R.id.iv_follow);
        contentView = (TextView) view.findViewById(R.id.content);
        picsLayout = (LinearLayout) view.findViewById(R.id.pics_linear);
        // There are two ways to launch this screen. With a full item, the header is filled at
        // once. With only a "bbs_message_id", the id is stored and the details are fetched
        // asynchronously.
        if (bbsItem != null) {
            if (!TextUtils.isEmpty(bbsItem.id)) {
                bbsId = bbsItem.id;
                GrowingIOTracker.setPageVariable(this, GrowingIOEnum.BBS_DETAIL_ID, bbsId);
            }

            if (!TextUtils.isEmpty(bbsItem.h5link))
                h5Link = bbsItem.h5link;


            fillBbsDetail(bbsItem);
        } else {
            bbsId = intent.getStringExtra("bbs_message_id");
            GrowingIOTracker.setPageVariable(this, GrowingIOEnum.BBS_DETAIL_ID, bbsId);
            loadBbsDetail();
        }
        // A "bbsId" extra replaces the id chosen above and starts a fetch. If the item was also
        // passed, the header is filled twice: first from the item, then from the server response.
        if (intent.hasExtra("bbsId")) {
            bbsId = intent.getStringExtra("bbsId");
            loadBbsDetail();
        }

        // commentListView is assigned a few lines below. This listener only reads it when scroll
        // events arrive, which happens after setup has finished.
        mPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // check if the first item of the list is visible
                boolean firstItemVisible = commentListView.getFirstVisiblePosition() == 0;
                // and if the top of the first item is visible
                boolean enable = firstItemVisible && commentListView.getChildAt(0).getTop() == 0;

                // For example, with position 0 visible and its top at 0, pulling down refreshes.
                // After any scroll past the top, the mode becomes DISABLED, so a drag scrolls the
                // list instead of starting a refresh.
                if (enable) {
                    mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
        // The headers are added in this order: post header, hot comments, total-comment label,
        // empty placeholder. All of them must be added before setAdapter near the end of this
        // method, which older Android releases require.
        commentListView = mPullToRefreshView.getRefreshableView();
        commentListView.addHeaderView(view);

        hotTopView = LayoutInflater.from(this).inflate(R.layout.bbs_detail_hot_top, null);
        bindHotCommentView(hotTopView);
        commentListView.addHeaderView(hotTopView);

        final View headerTotalCommentView = LayoutInflater.from(this).inflate(R.layout.bbs_detail_total_comment, null);
        commentListView.addHeaderView(headerTotalCommentView);
        // The empty placeholder is a header, not the ListView empty view. loadComments and the
        // publish callbacks show or hide it by hand.
        emptyView = LayoutInflater.from(this).inflate(R.layout.bbs_detail_empty, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.img_empty);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyLayout = (LinearLayout) emptyView.findViewById(R.id.empty_ll);
        commentListView.addHeaderView(emptyView);
        commentAdapter = new CommentAdapter(commentListView, new CommentAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer pageNumber) {
                // The adapter's pageNumber is ignored. The activity's own counter advances before
                // the request, steps back if it fails and is only reset by a refreshing load.
                page++;
                loadComments(false, page);
            }
        });
        // The refresh indicator is closed at once, not when the requests finish. A refresh reloads
        // page 1 of the comments and the whole hot list; the results arrive through the observers.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullToRefreshView.onRefreshComplete();
                loadComments(true, 1);
                loadHotComments();
            }
        });
        // A reply tap inside a comment row builds a new target bean that holds only the comment
        // id, the post id and the member id from the CommentConfig. It is not the list's own bean.
        commentAdapter.setReplyClickListener(new CommentAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(CommentConfig commentConfig) {
                if (commentConfig != null) {
                    replyTarget = new BBSDetailCommentBean();
                    if (!TextUtils.isEmpty(commentConfig.commentId)) {
                        replyTarget.id = commentConfig.commentId;
                    }
                    if (!TextUtils.isEmpty(commentConfig.bbsId)) {
                        replyTarget.bbsId = commentConfig.bbsId;
                    }
                    if (!TextUtils.isEmpty(commentConfig.replyMemberId)) {
                        replyTarget.memberId = commentConfig.replyMemberId;
                    }
                    // When the config carries no text, replyContent keeps whatever an earlier tap
                    // stored.
                    if (!TextUtils.isEmpty(commentConfig.replyContent)) {
                        replyContent = commentConfig.replyContent;
                    }
                    // The field gets focus and is cleared before the hint changes, so the hint
                    // "回复:nickname:" becomes visible. A null nickname is appended by StringBuilder
                    // as the text "null".
                    mInputEdit.setFocusable(true);
                    mInputEdit.setFocusableInTouchMode(true);
                    mInputEdit.requestFocus();
                    mInputEdit.setText("");
                    ClickUtils.hideSoftInput(BBSDetailActivity.this, mInputEdit.getWindowToken());

                    StringBuilder replyName = new StringBuilder();
                    replyName.append("回复:").append(commentConfig.nickname).append(":");
                    mInputEdit.setHint(replyName.toString());
                    InputMethodManager manager = (InputMethodManager) mInputEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    assert manager != null;
                    manager.showSoftInput(mInputEdit, 0);
                } else {
                    // A null config only resets the hint. Any earlier replyTarget stays set, so
                    // the next publish still sends a reply to it.
                    mInputEdit.setHint("说点什么吧~");
                }
            }
        });

        // A row tap makes the adapter's own bean the target. In that case publishReply can append
        // the new reply straight into the displayed item's reply list.
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // addHeaderView(view) registers no data, so tapping any of the four header rows
                // returns null here. That null takes the default-hint branch.
                BBSDetailCommentBean replyConfig = (BBSDetailCommentBean) parent.getItemAtPosition(position);
                if (replyConfig != null) {
                    replyTarget = replyConfig;

                    if (!TextUtils.isEmpty(replyConfig.detail)) {
                        replyContent = replyConfig.detail;
                    }
                    mInputEdit.setFocusable(true);
                    mInputEdit.setFocusableInTouchMode(true);
                    mInputEdit.requestFocus();
                    mInputEdit.setText("");
                    ClickUtils.hideSoftInput(BBSDetailActivity.this, mInputEdit.getWindowToken());

                    StringBuilder replyName = new StringBuilder();
                    replyName.append("回复:").append(replyConfig.nickname).append(":");
                    mInputEdit.setHint(replyName.toString());
                    InputMethodManager manager = (InputMethodManager) mInputEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    assert manager != null;
                    manager.showSoftInput(mInputEdit, 0);
                } else {
                    mInputEdit.setHint("说点什么吧~");
                }
            }
        });

        // Runs only after AppHelper.requireLogin calls back. isPraise "0" sends a praise and any
        // other value cancels it. A missing comment id, post id or isPraise sends nothing.
        commentAdapter.setPraiseClickListener(new CommentAdapter.OnPraiseClickListener() {
            @Override
            public void onPraiseClick(final BBSDetailCommentBean comment) {
                AppHelper.requireLogin(BBSDetailActivity.this, new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        if (!TextUtils.isEmpty(comment.id) && !TextUtils.isEmpty(comment.bbsId) && !TextUtils.isEmpty(comment.isPraise)) {
                            if ("0".equals(comment.isPraise)) {
                                praiseComment(comment.id, comment.bbsId);
                            } else {
                                cancelPraiseComment(comment.id, comment.bbsId);
                            }
                        }
                    }
                });
            }
        });

        // Returning false leaves the long press unconsumed. The login check has no effect on the
        // result.
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppHelper.isLoggedIn()) {
                }
                return false;
            }
        });

        commentAdapter.setReplyLongClickListener(new CommentAdapter.OnReplyLongClickListener() {
            @Override
            public void onReplyLongClick(CommentConfig replyConfig) {
            }
        });
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * The hot block starts hidden and is shown only when loadHotComments gets a non-empty list.
     * Its praise and reply listeners follow the same rules as the main list's, but act on
     * hotCommentAdapter and hotCommentList.
     */
    private void bindHotCommentView(View view) {
        hotLayout = (LinearLayout) view.findViewById(R.id.root);
        hotLabel = (TextView) view.findViewById(R.id.tv_hot);
        hotLabel.setVisibility(View.GONE);
        hotLayout.setVisibility(View.GONE);
        hotCommentList = (NoListView) view.findViewById(R.id.list_view);
        // Sets a one-pixel divider between hot comments.
        hotCommentList.setDividerHeight(1);
        hotCommentAdapter = new TopicCommentAdapter();
        hotCommentList.setAdapter(hotCommentAdapter);
        hotCommentAdapter.setPraiseListener(new TopicCommentAdapter.PraiseListener() {
            @Override
            public void onPraiseClick(final BBSDetailCommentBean comment) {
                AppHelper.requireLogin(BBSDetailActivity.this, new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        if (!TextUtils.isEmpty(comment.id) && !TextUtils.isEmpty(comment.bbsId) && !TextUtils.isEmpty(comment.isPraise)) {
                            if ("0".equals(comment.isPraise)) {
                                praiseComment(comment.id, comment.bbsId);
                            } else {
                                cancelPraiseComment(comment.id, comment.bbsId);
                            }
                        }
                    }
                });
            }
        });
        hotCommentAdapter.setReplyListener(new TopicCommentAdapter.ReplyListener() {
            @Override
            public void onReplyClick(CommentConfig commentConfig) {
                if (commentConfig != null) {
                    replyTarget = new BBSDetailCommentBean();
                    if (!TextUtils.isEmpty(commentConfig.commentId)) {
                        replyTarget.id = commentConfig.commentId;
                    }
                    if (!TextUtils.isEmpty(commentConfig.bbsId)) {
                        replyTarget.bbsId = commentConfig.bbsId;
                    }
                    if (!TextUtils.isEmpty(commentConfig.replyMemberId)) {
                        replyTarget.memberId = commentConfig.replyMemberId;
                    }
                    if (!TextUtils.isEmpty(commentConfig.replyContent)) {
                        replyContent = commentConfig.replyContent;
                    }
                    mInputEdit.setFocusable(true);
                    mInputEdit.setFocusableInTouchMode(true);
                    mInputEdit.requestFocus();
                    mInputEdit.setText("");
                    ClickUtils.hideSoftInput(BBSDetailActivity.this, mInputEdit.getWindowToken());

                    StringBuilder replyName = new StringBuilder();
                    replyName.append("回复:").append(commentConfig.nickname).append(":");
                    mInputEdit.setHint(replyName.toString());
                    InputMethodManager manager = (InputMethodManager) mInputEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    assert manager != null;
                    manager.showSoftInput(mInputEdit, 0);
                } else {
                    mInputEdit.setHint("说点什么吧~");
                }
            }
        });

        // hotCommentList has no header views, so every tapped position is cast directly to a
        // comment bean from the hot adapter.
        hotCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                BBSDetailCommentBean replyConfig = (BBSDetailCommentBean) parent.getItemAtPosition(position);
                if (replyConfig != null) {
                    replyTarget = replyConfig;

                    if (!TextUtils.isEmpty(replyConfig.detail)) {
                        replyContent = replyConfig.detail;
                    }
                    mInputEdit.setFocusable(true);
                    mInputEdit.setFocusableInTouchMode(true);
                    mInputEdit.requestFocus();
                    mInputEdit.setText("");
                    ClickUtils.hideSoftInput(BBSDetailActivity.this, mInputEdit.getWindowToken());

                    StringBuilder replyName = new StringBuilder();
                    replyName.append("回复:").append(replyConfig.nickname).append(":");
                    mInputEdit.setHint(replyName.toString());
                    InputMethodManager manager = (InputMethodManager) mInputEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    assert manager != null;
                    manager.showSoftInput(mInputEdit, 0);
                } else {
                    mInputEdit.setHint("说点什么吧~");
                }
            }
        });
    }

    /**
     * Starts two independent requests: comments page 1 as a refresh, and the hot list. Neither
     * waits for the other.
     */
    private void loadData() {
        loadComments(true, 1);
        loadHotComments();
    }

    /**
     * Fills the header from a post bean. It can run twice, once from the intent and once from a
     * fetch. Each run overwrites texts and icons, rebinds click listeners that capture this bean,
     * and rebuilds the image list.
     */
    private void fillBbsDetail(final BBSListBean bbs) {
        if (bbs != null) {
            if (!TextUtils.isEmpty(bbs.memberId)) {
                authorMemberId = bbs.memberId;
            }
            // A count that cannot be parsed, such as "1.2k", leaves commentCount unchanged while
            // the raw text is still shown. A missing count shows "0" and also leaves the field
            // unchanged.
            if (!TextUtils.isEmpty(bbs.commentNum)) {
                try {
                    commentCount = Integer.valueOf(bbs.commentNum);
                } catch (Exception e) {

                }
                mTvCommentNum.setText(bbs.commentNum);
            } else {
                mTvCommentNum.setText("0");
            }

            if (!TextUtils.isEmpty(bbs.praiseNum)) {
                try {
                    praiseCount = Integer.valueOf(bbs.praiseNum);
                } catch (Exception e) {

                }
                praiseNum.setText(bbs.praiseNum);
            } else {
                praiseNum.setText("0");
            }

            // isPraise "0" selects ic_support_done; praiseBbs later switches to ic_support and
            // cancelPraiseBbs switches back. A missing value keeps praiseState empty, so heart
            // taps do nothing.
            if (!TextUtils.isEmpty(bbs.isPraise)) {
                praiseState = bbs.isPraise;
                mHeart.setImageResource(bbs.isPraise.equals("0") ? R.drawable.ic_support_done : R.drawable.ic_support);
            } else {
                mHeart.setImageResource(R.drawable.ic_support_done);
            }

            ImageLoader.loadImage(bbs.memberHeadImg, headerImage, R.drawable.icon_morentouxiang);
            userNameView.setText(bbs.nickname);
            if (!TextUtils.isEmpty(bbs.createTime)) {
                DateFormatter.showTime(bbs.createTime, announceTimeView, false);
            } else {
                announceTimeView.setText(" ");
            }

            // followState "0" shows add_recommend, which matches the icons that followUser and
            // unfollowUser set on success. A missing value leaves followState empty, so taps on
            // the follow icon do nothing.
            if (!TextUtils.isEmpty(bbs.isFollow)) {
                followState = bbs.isFollow;
                followIcon.setImageResource(bbs.isFollow.equals("0") ? R.drawable.add_recommend : R.drawable.already_recommend);
            } else {
                followIcon.setImageResource(R.drawable.add_recommend);
            }

            // Hides the follow icon on the user's own post. If either id is empty, the icon's
            // visibility is left as it was.
            if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId) && !TextUtils.isEmpty(bbs.memberId)) {
                if (UserInfoStore.UserSession.accountId.equals(bbs.memberId)) {
                    followIcon.setVisibility(View.GONE);
                } else {
                    followIcon.setVisibility(View.VISIBLE);
                }
            }

            // Opens the author's page only for posts by other members. ClickUtils.isFastClick
            // drops rapid repeat taps.
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ClickUtils.isFastClick() && !TextUtils.isEmpty(bbs.memberId) && !bbs.memberId.equals(UserInfoStore.UserSession.accountId)) {
                        Intent intent = new Intent(BBSDetailActivity.this, BbsMyselfActivity.class);
                        intent.putExtra("accountId", bbs.memberId);
                        startActivity(intent);
                    }
                }
            });

            // The action is chosen from followState when the tap happens, not from bbs.isFollow.
            // After each successful request, the next tap does the opposite action.
            followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ClickUtils.isFastClick()) {
                        AppHelper.requireLogin(BBSDetailActivity.this, new AppHelper.LoginCallback() {
                            @Override
                            public void onLoggedIn() {
                                if (!TextUtils.isEmpty(followState)) {
                                    if (followState.equals("0")) {
                                        followUser();
                                    } else {
                                        unfollowUser();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Uses no extra spacing, 1.2 times normal line height, and start alignment for the
            // post body.
            contentView.setLineSpacing(0, 1.2f);
            contentView.setGravity(Gravity.START);
            // An empty body leaves the text view and contentText as they were.
            if (!TextUtils.isEmpty(bbs.content)) {
                contentView.setText(bbs.content);
                contentText = bbs.content;
            }

            //Glide 加载网络图片 子线程处理不阻塞UI
            picsLayout.setVisibility(View.VISIBLE);
            // Clears old image views first, so a second fillBbsDetail call does not stack a
            // duplicate set of images.
            picsLayout.removeAllViews();
            // Image URLs are comma-separated. Java's split drops trailing empty strings, so "a,b,"
            // gives two URLs, while a leading or doubled comma gives an empty entry. Entries are
            // not trimmed.
            if (!TextUtils.isEmpty(bbs.images)) {
                final String[] images;
                if (bbs.images.contains(",")) {
                    images = bbs.images.split(",");
                } else {
                    images = new String[]{bbs.images};
                }
                // This raw list of every URL, together with the tapped index, is what the
                // full-screen viewer receives.
                final ArrayList imageList = new ArrayList();
                imageList.addAll(Arrays.asList(images));

                for (int i = 0; i < images.length; i++) {
                    ImageView imageView = new ImageView(this);
                    final int index = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            //大图显示
                            Intent intent = new Intent(v.getContext(), FullScreenDisplayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("image_urls", imageList);
                            bundle.putInt("position", index);
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            intent.putExtra("locationX", location[0]);
                            intent.putExtra("locationY", location[1]);
                            intent.putExtra("width", v.getWidth());
                            intent.putExtra("height", v.getHeight());
                            intent.putExtras(bundle);
                            v.getContext().startActivity(intent);
                        }
                    });
                    //LayoutParams(宽，高)
                    final LinearLayout.LayoutParams ivParmas = new LinearLayout.LayoutParams(-1, -2);
                    imageView.setImageResource(R.drawable.default_img);
                    ivParmas.topMargin = ClickUtils.dp2px(this, 4.0F);
                    //添加到pics_layout容器中
                    picsLayout.addView(imageView);
                    // Sets the target width to screen width minus 24dp. On a 1080px screen at
                    // density 3, that is 1080 - 72 = 1008px.
                    final int maxImageWidth = ClickUtils.getScreenWidth((Context) this) - ClickUtils.dp2px(this, 24.0F);
                    // Glide loads each URL off the UI thread. Callbacks may arrive in any order,
                    // but each one resizes only the view it captured.
                    Glide.with(this).load(images[i]).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            applyBitmap(resource, glideAnimation);
                        }

                        public void applyBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {


                            final int width = resource.getWidth();
                            final int height = resource.getHeight();

                            // Scales the height to keep the bitmap's aspect ratio. An 800x600
                            // bitmap with a 1008px width gives 600 * 1008 / 800 = 756px. The float
                            // cast keeps the product from truncating or overflowing int.
                            final int imageViewHeight = (int) ((float) height * maxImageWidth / width);
                            // Changes the parameters the view already holds, then calls
                            // requestLayout so the new width and height take effect.
                            LinearLayout.LayoutParams linkedParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            linkedParams.width = maxImageWidth;
                            linkedParams.height = imageViewHeight;
                            linkedParams.topMargin = ClickUtils.dp2px(BBSDetailActivity.this, 4.0F);

                            imageView.setImageBitmap(resource);
                            imageView.requestLayout();
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks for comment page `row` of the current post, 10 per page. refresh=true means page 1
     * replaces the list; false means the page is appended after the loaded comments.
     */
    private void loadComments(final boolean refresh, final int row) {
        Map<String, String> queries = new HashMap<>();
        try {
            queries.put("bbsId", bbsId);
            queries.put("row", String.valueOf(row));
            queries.put("pageSize", "10");
            HttpClientManager.getInstance().createApiService().getBbsComments(queries).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<BBSDetailCommentBean>>() {
                @Override
                public void onSuccess(List<BBSDetailCommentBean> data) {
                    // A refresh that returns data resets page and replaces the list. A refresh
                    // that returns nothing keeps the old comments. The placeholder is shown only
                    // if the adapter is still empty.
                    if (data != null && data.size() > 0) {
                        if (refresh) {
                            page = 1;
                            comments.clear();
                            comments.addAll(data);
                        } else {
                            comments.addAll(data);
                        }
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        commentAdapter.setData(comments);
                    } else {
                        if (commentAdapter != null && commentAdapter.getCount() == 0) {
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onApiError(int code, String msg) {
                    // Rolls back a failed load-more so the next scroll asks for the same page
                    // again. For example, page is 2 and row 2 fails, so page becomes 1 and the
                    // next onLoadMore asks for 2 again. The page == row check skips the rollback
                    // if page has already moved.
                    if (!refresh && page == row) {
                        page = row - 1;
                    }
                    if (commentAdapter != null && commentAdapter.getCount() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the hot list completely on each success. An empty list or an error hides the hot
     * label and block.
     */
    private void loadHotComments() {
        HttpClientManager.getInstance().createApiService().getHotComments(bbsId).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<BBSDetailCommentBean>>() {
            @Override
            public void onSuccess(List<BBSDetailCommentBean> data) {
                if (data != null && data.size() > 0) {
                    hotCommentAdapter.clearData();
                    hotCommentAdapter.addData(data);
                    hotLayout.setVisibility(View.VISIBLE);
                    hotLabel.setVisibility(View.VISIBLE);
                    hotCommentList.setVisibility(View.VISIBLE);
                    EmojiTextUtils.updateListView(hotCommentList);
                } else {
                    hotLayout.setVisibility(View.GONE);
                    hotLabel.setVisibility(View.GONE);
                    hotCommentList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiError(int code, String msg) {
                hotLayout.setVisibility(View.GONE);
                hotLabel.setVisibility(View.GONE);
                hotCommentList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends an encrypted JSON body with the post id, the current account id and the trimmed input.
     * It is called only from the publish handler, which has already checked login and non-empty
     * text.
     */
    private void publishComment() {
        JSONObject params = new JSONObject();
        try {
            params.put("bbsId", bbsId);
            params.put("memberId", UserInfoStore.UserSession.accountId);
            params.put("detail", mInputEdit.getText().toString().trim());

            HttpClientManager.getInstance().createApiService().addBbsComment(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean data) {
                    ToastUtils.show("回复成功!");
                    // These lines undo the disabled "发表中" state that onViewClicked sets after
                    // starting the request. The error branch does the same.
                    mPublishBtn.setText("发表");
                    mPublishBtn.setClickable(true);
                    mPublishBtn.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                    mInputEdit.setText("");
                    commentCount++;
                    final Bundle bundle = new Bundle();
                    bundle.putString("bbs_praise_id", bbsId);
                    // Broadcasts the post id under the key "bbs_praise_id" with event code 17.
                    ActivityCloseUtils.sendEvent(17, bundle);
                    mTvCommentNum.setText(String.valueOf(commentCount));
                    // The returned bean is inserted at the top with the current user's nickname
                    // and avatar and no replies. The list therefore updates without a reload, and
                    // the empty placeholder is hidden.
                    if (comments != null && data != null) {
                        data.nickname = UserInfoStore.UserSession.nickname;
                        data.memberHeadImg = UserInfoStore.UserSession.headIcon;
                        data.replyRsultVos = null;
                        comments.add(0, data);
                        commentAdapter.setData(comments);
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onApiError(int code, String msg) {
                    ToastUtils.show(msg);
                    mPublishBtn.setText("发表");
                    mPublishBtn.setClickable(true);
                    mPublishBtn.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reply only when the target has a comment id and a member id. Otherwise it returns
     * without a request or any callback.
     */
    private void publishReply() {
        if (replyTarget != null && !TextUtils.isEmpty(replyTarget.id) && !TextUtils.isEmpty(replyTarget.memberId)) {
            JSONObject params = new JSONObject();
            try {
                // replyContent is the text being answered, content is the new reply, and
                // replyMemberId is the author of the target comment.
                params.put("replyContent", replyContent);
                params.put("bbsId", bbsId);
                params.put("memberId", UserInfoStore.UserSession.accountId);
                params.put("commentId", replyTarget.id);
                params.put("content", mInputEdit.getText().toString().trim());
                params.put("replyMemberId", replyTarget.memberId);

                HttpClientManager.getInstance().createApiService().addBbsCommentReply(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                    @Override
                    public void onSuccess(BBSDetailCommentBean data) {
                        ToastUtils.show("回复成功!");
                        mPublishBtn.setText("发表");
                        mPublishBtn.setClickable(true);
                        mPublishBtn.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                        ClickUtils.hideSoftInput(BBSDetailActivity.this, mInputEdit.getWindowToken());
                        mInputEdit.setText("");
                        mInputEdit.setHint("说点什么吧");

                        // With a null response, replyTarget and replyContent stay set, so the next
                        // publish replies to the same comment again.
                        if (replyTarget != null && data != null) {
                            // Builds the reply entry locally from the response and the current
                            // session, so the reply shows before the reload.
                            BBSDetailCommentBean.ReplyRsultVosBean replyRsultVo = new BBSDetailCommentBean.ReplyRsultVosBean();

                            if (!TextUtils.isEmpty(data.content)) {
                                replyRsultVo.replyContent = data.content;
                            }
                            replyRsultVo.replynickname = UserInfoStore.UserSession.nickname;
                            replyRsultVo.replymemberId = UserInfoStore.UserSession.accountId;

                            if (!TextUtils.isEmpty(data.replyMemberId)) {
                                replyRsultVo.replyToMemberId = data.replyMemberId;
                            }
                            if (!TextUtils.isEmpty(data.replyMemberNikeName)) {
                                replyRsultVo.replyToNickname = data.replyMemberNikeName;
                            }

                            // The reply is appended only when the target already has a reply list.
                            // Targets built from a CommentConfig are new beans. In every case,
                            // page 1 is then reloaded as a refresh.
                            if (replyTarget.replyRsultVos != null) {
                                replyTarget.replyRsultVos.add(replyRsultVo);
                                commentAdapter.updateComment(replyTarget);
                            }

                            loadComments(true, 1);

                            emptyImage.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            replyTarget = null;
                            replyContent = "";
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        ToastUtils.show(msg);
                        mPublishBtn.setText("发表");
                        mPublishBtn.setClickable(true);
                        mPublishBtn.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the post's author: mbId is the current account and passiveMbId is authorMemberId.
     * authorMemberId is set only when the post bean carried a memberId.
     */
    private void followUser() {
        // follow
        JSONObject params = new JSONObject();
        try {
            params.put("mbId", UserInfoStore.UserSession.accountId);
            params.put("passiveMbId", authorMemberId);
            HttpClientManager.getInstance().createApiService().addFollow(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean data) {
                    ToastUtils.show("关注成功");
                    // On success it flips followState to "1", broadcasts the state and the author
                    // id with event code 16, and swaps the icon. On error, the state and icon stay
                    // unchanged.
                    followState = "1";
                    final Bundle bundle = new Bundle();
                    bundle.putString("bbs_follow_state", followState);
                    bundle.putString("bbs_follow_user_id", authorMemberId);
                    ActivityCloseUtils.sendEvent(16, bundle);
                    followIcon.setImageResource(R.drawable.already_recommend);
                }

                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors followUser. On success it sets followState to "0", sends the same event code 16 and
     * restores the add icon. Errors are ignored.
     */
    private void unfollowUser() {
        JSONObject params = new JSONObject();
        try {
            params.put("mbId", UserInfoStore.UserSession.accountId);
            params.put("passiveMbId", authorMemberId);
            HttpClientManager.getInstance().createApiService().cancelFollow(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean data) {
                    ToastUtils.show("取消关注");
                    followState = "0";
                    final Bundle bundle = new Bundle();
                    bundle.putString("bbs_follow_state", followState);
                    bundle.putString("bbs_follow_user_id", authorMemberId);
                    ActivityCloseUtils.sendEvent(16, bundle);
                    followIcon.setImageResource(R.drawable.add_recommend);
                }

                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Praises the post for the current account. On success it sets praiseState to "1", broadcasts
     * it with event code 9, shows the count plus one, and then increments praiseCount.
     */
    private void praiseBbs() {
        JSONObject params = new JSONObject();
        try {
            params.put("bbsId", bbsId);
            params.put("memberId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().praiseBbs(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean data) {
                    praiseState = "1";
                    final Bundle bundle = new Bundle();
                    bundle.putString("bbs_praise_state", praiseState);
                    bundle.putString("bbs_praise_id", bbsId);
                    ActivityCloseUtils.sendEvent(9, bundle);
                    try {
                        praiseNum.setText(String.valueOf(praiseCount + 1));
                        praiseCount++;
                    } catch (Exception e) {

                    }
                    mHeart.setImageResource(R.drawable.ic_support);
                }

                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Withdraws the post praise. On success it sets praiseState to "0", broadcasts it with event
     * code 9, and lowers the shown count; for example, 5 becomes 4. Errors are ignored, leaving
     * the state and icon as they were.
     */
    private void cancelPraiseBbs() {
        JSONObject params = new JSONObject();
        try {
            params.put("bbsId", bbsId);
            params.put("memberId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().cancelBbsPraise(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean data) {
                    praiseState = "0";
                    final Bundle bundle = new Bundle();
                    bundle.putString("bbs_praise_state", praiseState);
                    bundle.putString("bbs_praise_id", bbsId);
                    ActivityCloseUtils.sendEvent(9, bundle);
                    try {
                        praiseNum.setText(String.valueOf(praiseCount - 1));
                        praiseCount--;
                    } catch (Exception e) {

                    }
                    mHeart.setImageResource(R.drawable.ic_support_done);
                }

                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bbsId parameter hides the field, so the request uses the comment's own post id. On
     * success, both adapters mark the comment by id, so a comment shown in both lists stays in
     * step.
     */
    private void praiseComment(final String commentId, String bbsId) {
        JSONObject params = new JSONObject();
        try {
            params.put("commentId", commentId);
            params.put("bbsId", bbsId);
            HttpClientManager.getInstance().createApiService().praiseComment(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean data) {
                    commentAdapter.updatePraise(commentId, "1");
                    hotCommentAdapter.updatePraise(commentId, "1");
                }

                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors praiseComment. It sets the praise mark to "0" in both adapters on success and
     * ignores errors.
     */
    private void cancelPraiseComment(final String commentId, String bbsId) {
        JSONObject params = new JSONObject();
        try {
            params.put("commentId", commentId);
            params.put("bbsId", bbsId);
            HttpClientManager.getInstance().createApiService().cancelCommentPraise(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean data) {
                    commentAdapter.updatePraise(commentId, "0");
                    hotCommentAdapter.updatePraise(commentId, "0");
                }

                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for an empty id. On success it stores a non-empty h5link and refills the
     * header. On error, the header keeps whatever the intent supplied, or stays blank.
     */
    private void loadBbsDetail() {
        if (!TextUtils.isEmpty(bbsId)) {
            Map<String, String> params = new HashMap<>();
            try {
                params.put("id", bbsId);
                HttpClientManager.getInstance().createApiService().getBbsDetail(params).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSListBean>() {
                    @Override
                    public void onSuccess(BBSListBean data) {
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.h5link))
                                h5Link = data.h5link;
                            fillBbsDetail(data);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ButterKnife routes taps on the heart, the input field and the publish button here. Tapping
     * the input field only starts an advertisement request.
     */
    @OnClick({R.id.iv_heart, R.id.reply_edit, R.id.btn_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reply_edit:
                loadAdvertisement();
                break;
            case R.id.btn_publish:
                // Allows one publish per 1000 ms. After login it checks the trimmed text, then
                // uses replyTarget to choose a reply or a new comment.
                if (!ClickUtils.isFastClick(1000)) {
                    AppHelper.requireLogin(this, new AppHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            final String comment = mInputEdit.getText().toString()
                                    .trim();
                            if (!TextUtils.isEmpty(comment)) {
                                if (replyTarget != null) {
                                    publishReply();
                                } else {
                                    publishComment();
                                }
                                // Disables the button after the request starts. The publish
                                // callbacks re-enable it on both success and error.
                                mPublishBtn.setText("发表中");
                                mPublishBtn.setClickable(false);
                                mPublishBtn.setBackgroundResource(R.drawable.shape_solid_9b9b9b_3dp);
                                UmengTracker.onEvent(BBSDetailActivity.this, UmengEnum.BBS_DETAIL_COMMENT_NUM, "");
                            } else {
                                ToastUtils.show("请填写评论内容");
                            }
                        }
                    });
                }
                break;
            case R.id.iv_heart:
                // After login, praiseState picks praise or cancel. Only a praise records a Umeng
                // event, and an empty state does nothing.
                if (!ClickUtils.isFastClick()) {
                    AppHelper.requireLogin(this, new AppHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            if (!TextUtils.isEmpty(praiseState)) {
                                if ("0".equals(praiseState)) {
                                    praiseBbs();
                                    UmengTracker.onEvent(BBSDetailActivity.this, UmengEnum.BBS_DETAIL_PRAISE_NUM, "");
                                } else {
                                    cancelPraiseBbs();
                                }
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * onResume and onPause call the Umeng agent in a matched pair so it can track time spent on
     * this page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Asks for one advertisement by the fixed seat id. A dialog opens only when the response has
     * images, a URL and status "0". Errors are ignored, and each tap on the input field sends a
     * new request.
     */
    private void loadAdvertisement() {
        JSONObject params = new JSONObject();
        try {
            params.put("seatId", "7");//广告位ID
            final String encrypt = RequestEncryptor.encrypt(params.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(encrypt).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<AdvertisementBean>() {
                @Override
                public void onSuccess(AdvertisementBean data) {
                    if (data != null && !TextUtils.isEmpty(data.images) && !TextUtils.isEmpty(data.url)
                            && !TextUtils.isEmpty(data.status) && "0".equals(data.status)) {
                        DialogHelper.showActivityDialog(BBSDetailActivity.this, data.images, data.url);
                    }
                }

                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
