/*
 * Shows another user's profile header above a pull-to-refresh list of posts and keeps paging state
 * for that list. onCreate reads the user id from the intent, builds the views, resets the paging
 * fields and starts a first load. Pull-down resets the cursor to "0", and the adapter's load-more
 * callback asks for the next page starting at lastId. Both paths go through loadData, which
 * isLoading and isEnd guard against overlapping or further requests. Scrolling the header fades
 * the back bar and a background image in step with how far the header has moved.
 */
package com.ralbetor.market.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ActivityNavigator;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.BBSMarketAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.BBS;
import com.umeng.analytics.MobclickAgent;

public class OtherDetailActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private BBSMarketAdapter adapter;
    private View headerView;
    private ImageView followIcon;
    private CircleImageView headerImage;
    private TextView flagText;
    private TextView userNameText;
    private TextView topicNumText;
    private TextView endorseNumText;
    private TextView attentionNumText;
    private ImageView backIcon;
    private ImageView alphaBgView;
    private LinearLayout noDataLayout;

    /**
     * Set by loadData; while true, pull-down, load-more and loadData itself all ignore new
     * requests.
     */
    private boolean isLoading = false;
    /**
     * Once true, loadData returns at once; only onCreate and pull-down set it back to false.
     */
    private boolean isEnd = false;
    /**
     * Cursor picked for the current request: "0" asks for the first page, a copy of lastId asks
     * for the page after it.
     */
    private String requestType = "0";
    private String lastId = "0";
    private String fid = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_other);

        // getStringExtra gives null when the extra is absent, which replaces the "0" default.
        fid = getIntent().getStringExtra("fid");

        initViews();

        // Reset before the first load so it starts from the top, the same way a pull-down does.
        lastId = "0";
        isEnd = false;
        loadData("pull_down");
    }

    private void initViews() {
        // Inflated without a parent because the list attaches it through addHeaderView, where it
        // becomes row 0.
        headerView = LayoutInflater.from(this).inflate(R.layout.otherdetail_header, null);
        headerImage = (CircleImageView) headerView.findViewById(R.id.header_img);
        flagText = (TextView) headerView.findViewById(R.id.flag);
        userNameText = (TextView) headerView.findViewById(R.id.user_name);
        topicNumText = (TextView) headerView.findViewById(R.id.topic_num);
        endorseNumText = (TextView) headerView.findViewById(R.id.endorse_num);
        attentionNumText = (TextView) headerView.findViewById(R.id.attention_num);
        followIcon = (ImageView) headerView.findViewById(R.id.iv_follow);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        alphaBgView = (ImageView) findViewById(R.id.iv_alpha_bg);
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.pullToRefreshListView);
        // The empty-state layout is inside the header, so it scrolls with the list and sits below
        // the profile.
        noDataLayout = (LinearLayout) headerView.findViewById(R.id.layout_nodata);
        listView = refreshListView.getRefreshableView();
        // Only the pull-down gesture is enabled; later pages come from the adapter's
        // loadMoreListener instead, which is why onPullUpToRefresh is empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = view.getChildAt(0);
                    if (firstVisibleItemView != null) {
                        // getTop() turns negative as the header scrolls up, so top is the number
                        // of pixels already scrolled out of view.
                        int top = -firstVisibleItemView.getTop();
                        headerHeight = firstVisibleItemView.getHeight();
                        if (top <= headerHeight && top >= 0) {
                            // Example: a 400 px header scrolled by 100 gives ratio 0.25 and alpha
                            // 63. Past ratio 0.5 nothing is updated, so the last value below half
                            // stays. A zero-height child gives 0/0, which is NaN, and the
                            // comparison below then fails.
                            float ratio = (float) top / headerHeight;
                            //控制背景透明度
                            if (ratio <= 0.5) {
                                int alpha = (int) (255 * ratio);
                                ActivityNavigator.setBackgroundAlpha(OtherDetailActivity.this, alpha, findViewById(R.id.ly_back));
                                alphaBgView.setAlpha(ratio);
                            }
                        }
                    }
                }
            }
        });

        // Field initializers run when the object is built, before onCreate, so loadMoreListener is
        // already set even though it is declared further down.
        adapter = new BBSMarketAdapter(listView, this, loadMoreListener);
        // Older Android versions require a header to be added before setAdapter.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull made during a load is dropped, and the cursor and end flag are left as they
            // are.
            if (!isLoading) {
                isEnd = false;
                lastId = "0";
                loadData("pull_down");
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    };

    /**
     * 跳转到贴子详情
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Position counts the header. The header row was added without data, so it yields
            // null, and the check below skips it.
            BBS bbs = (BBS) parent.getItemAtPosition(position);
            if (!ClickUtils.isFastClick() && bbs != null) {
                Intent intent = new Intent(view.getContext(), BBSDetailActivity.class);
                // Compiling this means BBS is Serializable or Parcelable, so the whole item goes
                // to the detail screen.
                intent.putExtra("bbs_item", bbs);
                startActivity(intent);
            }
        }
    };

    private int headerHeight;

    BBSMarketAdapter.OnLoadMoreListener loadMoreListener = new BBSMarketAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore(Integer pre) {
            // isEnd is not checked here because loadData checks it first.
            if (!isLoading) {
                loadData("pull_up");
            }
        }
    };

    /**
     * Any loadType other than "pull_up" or "pull_down" leaves requestType unchanged but still sets
     * isLoading.
     */
    private void loadData(final String loadType) {
        if (isLoading || isEnd)
            return;

        isLoading = true;
        if (loadType.equals("pull_up")) {
            requestType = lastId;
        } else if (loadType.equals("pull_down")) {
            requestType = "0";
        }

        TextUtils.equals("pull_down", loadType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can measure each visible session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
