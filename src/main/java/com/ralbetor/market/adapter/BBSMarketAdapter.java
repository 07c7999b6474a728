/*
 * Shows forum posts in a ListView, one BBSListBean per row, with the author, the text, the counts,
 * the follow and like icons, an image grid and tags that depend on the tab. getView recycles rows
 * through the ViewHolder kept in each view's tag, and the holder's bind rewrites the views and
 * click handlers for the current bean. Follow and like taps go to listeners the screen sets. The
 * screen reports results back through updateFollow, updatePraise and increaseCommentNum, which
 * edit the shared beans in place and redraw. Row taps open the detail screen when the user is
 * logged in and otherwise fetch an advertisement dialog, and binding a row near the end of the
 * list asks the load-more listener for more.
 */
package com.ralbetor.market.adapter;

import com.ralbetor.market.net.HttpClientManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.BBSListBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.ui.activity.FullScreenDisplayActivity;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.gridimage.NineGridAdapter;
import com.ralbetor.market.views.gridimage.NineGridImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSMarketAdapter extends BaseListAdapter<BBSListBean> {

    private OnAdapterEventListener listener;
    private Activity activity;
    private OnFollowClickListener followListener;
    /**
     * Selects the display for each tab: 21 shows the product tag and the up/down view, 21 and 22
     * can show the hot badge, and 22 shows the member-level tags.
     */
    private int tabType;
    /**
     * Read on every bind to find out how far the list has been scrolled.
     */
    private ListView listView;
    private OnHeartClickListener heartListener;
    private OnLoadMoreListener loadMoreListener = null;

    /**
     * bind later reads listView, tabType and loadMoreListener, so all three are set here.
     */
    public BBSMarketAdapter(ListView listView, Activity activity, int tabType, OnLoadMoreListener loadMoreListener) {
        this.listView = listView;
        this.activity = activity;
        this.tabType = tabType;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Without a tab id, tabType stays 0 and falls into every default branch: no product tag, no
     * hot badge and no member tags.
     */
    public BBSMarketAdapter(ListView listView, Activity activity, OnLoadMoreListener loadMoreListener) {
        this.listView = listView;
        this.activity = activity;
        this.loadMoreListener = loadMoreListener;
    }

    public void setListener(OnAdapterEventListener listener) {
        this.listener = listener;
    }

    /**
     * Sets isFollow on every post by memberId, so all of one author's rows change together. An
     * empty or null list is left alone and nothing is redrawn.
     */
    public void updateFollow(String isFollow, String memberId) {
        if (getData() != null && getData().size() > 0) {
            for (BBSListBean bean : getData()) {
                if (bean != null && TextUtils.equals(bean.memberId, memberId))
                    bean.isFollow = isFollow;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Has the same effect as updateFollow, with the arguments in the opposite order: memberId
     * first, then the follow state.
     */
    public void updateFollowByMemberId(String memberId, String isFollow) {
        if (getData() == null || getData().size() == 0) {
            return;
        }
        for (BBSListBean bean : getData()) {
            if (bean != null && TextUtils.equals(memberId, bean.memberId)) {
                bean.isFollow = isFollow;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the like state of the first post with this id and moves its count by one. isPraise "0"
     * lowers the count and any other non-empty value raises it, so "5" becomes "4" or "6". An
     * empty isPraise is stored as the state and leaves the count as it was. The list is redrawn
     * even when no id matches.
     */
    public void updatePraise(String id, String isPraise) {
        if (getData() == null || getData().size() == 0) {
            return;
        }
        for (BBSListBean bean : getData()) {
            if (bean != null && TextUtils.equals(id, bean.id)) {
                bean.isPraise = isPraise;
                // A missing or unparseable praiseNum is counted from 0.
                Integer i = 0;
                if (!TextUtils.isEmpty(bean.praiseNum)) {
                    try {
                        i = Integer.valueOf(bean.praiseNum);
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(isPraise)) {
                    // With praiseNum missing, the count starts at 0, so a like stores "1" and an
                    // unlike stores "-1".
                    bean.praiseNum = String.valueOf(isPraise.equals("0") ? --i : ++i);
                }
                // Ids are treated as unique, so the scan stops at the first match.
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first matching post is changed. Example: "3" becomes "4", and a missing or
     * unparseable count becomes "1".
     */
    public void increaseCommentNum(String id) {
        if (getData() == null || getData().size() == 0) {
            return;
        }
        for (BBSListBean bean : getData()) {
            if (bean != null && TextUtils.equals(id, bean.id)) {
                Integer i = 0;
                if (!TextUtils.isEmpty(bean.commentNum)) {
                    try {
                        i = Integer.valueOf(bean.commentNum);
                    } catch (Exception e) {
                    }
                }
                bean.commentNum = String.valueOf(++i);
                break;
            }
        }
        // Redraws even when no post matched.
        notifyDataSetChanged();
    }

    /**
     * Inflates item_bbs_market only when the ListView has no row to recycle. Otherwise the holder
     * saved in the tag is reused, so bind has to reset each view it changes.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_market, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position), position);
        return convertView;
    }

    public void setFollowListener(OnFollowClickListener followListener) {
        this.followListener = followListener;
    }

    public void setHeartListener(OnHeartClickListener heartListener) {
        this.heartListener = heartListener;
    }

    /**
     * Holds one row's views and rebinds them for each bean. The same holder serves many beans as
     * the list scrolls, so state set for one post stays until bind overwrites it.
     */
    class ViewHolder {
        @BindView(R.id.header_img)
        CircleImageView mHeaderImg;
        @BindView(R.id.user_name)
        TextView mUserName;
        @BindView(R.id.tv_market_time)
        TextView mTvMarketTime;
        @BindView(R.id.iv_follow)
        ImageView mIvFollow;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.ly_multi_img)
        NineGridImageView mLyMultiImg;
        @BindView(R.id.tv_market_tag)
        TextView mTvMarketTag;
        @BindView(R.id.iv_heart)
        ImageView mIvHeart;
        @BindView(R.id.support_num)
        TextView mSupportNum;
        @BindView(R.id.reply_num)
        TextView mReplyNum;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.viewLine)
        View line;
        @BindView(R.id.img_hot)
        TextView imgHot;
        @BindView(R.id.layout_up_down)
        LinearLayout layoutUpDown;
        @BindView(R.id.tv_up_down)
        TextView tvUpDown;
        @BindView(R.id.img_up_down)
        ImageView imgUpDown;
        @BindView(R.id.iv_identity)
        ImageView mIvIdentity;

        @BindView(R.id.tv_free_tag)
        TextView mTvFreeTag;


        View itemView;

        public ViewHolder(View itemView) {
            // ButterKnife fills the annotated fields from itemView before itemView itself is
            // stored.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        public void bind(final BBSListBean bean, final int position) {
            // A null bean leaves the row untouched, including the handlers and text from its
            // previous item.
            if (bean != null) {
                // Handlers are replaced on each bind so they capture the current bean and
                // position, not those of the row's earlier item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // The analytics call comes before the fast-click check, so it sees every
                        // tap, including the ones the check drops.
                        VdsAgent.onClick(this, view);
                        //阻止快速重复点击
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Only the first 10 characters of the content go to the read event, so a
                        // 25-character post sends 10 and a 6-character post sends all 6.
                        if (!TextUtils.isEmpty(bean.content)) {
                            if (bean.content.length() > 10) {
                                UmengTracker.onEvent(activity, UmengEnum.BBS_ARTICLE_READ_NUM, bean.content.substring(0, 10));
                            } else {
                                UmengTracker.onEvent(activity, UmengEnum.BBS_ARTICLE_READ_NUM, bean.content);
                            }
                        }
                        //允许查看时打开详情，否则展示弹出框
                        if (AppHelper.isLoggedIn()) {
                            // The detail screen receives the whole bean as a Serializable extra
                            // under the key "bbs_item".
                            Intent intent = new Intent(view.getContext(), BBSDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bbs_item", bean);
                            intent.putExtras(bundle);
                            view.getContext().startActivity(intent);
                        } else {
                            // Logged-out users get the advertisement request instead of the detail
                            // screen.
                            showAdvertisement(activity);
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (AppHelper.isLoggedIn()) {
                        }
                        // Returning false leaves the long press unconsumed, so the row's click
                        // handler still runs when the finger lifts.
                        return false;
                    }
                });

                mIvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        //阻止快速重复点击
                        if (ClickUtils.isFastClick()) {
                            return;
                        }

                        if (followListener != null) {
                            // Only the bean is handed on. The follow icon changes on a later
                            // rebind, for example after updateFollow redraws the list.
                            followListener.onFollowClick(bean);
                        }
                    }
                });
                mIvHeart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        //阻止快速重复点击
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // The heart and count views are passed with the bean so the listener can
                        // update them at once, before any redraw.
                        if (heartListener != null)
                            heartListener.onHeartClick(bean, mIvHeart, mSupportNum);
                    }
                });

                ImageLoader.loadImage(bean.memberHeadImg, mHeaderImg, Integer.valueOf(R.drawable.icon_morentouxiang));
                if (!TextUtils.isEmpty(bean.nickname)) {
                    mUserName.setText(bean.nickname);
                } else {
                    mUserName.setText(" ");
                }

                //设置行间距
                mContent.setLineSpacing(0f, 1.2f);
                EmojiTextUtils.setText(mContent, bean.content);
                // Empty counts show "0" instead of the count left over from the row's previous
                // bean.
                if (!TextUtils.isEmpty(bean.praiseNum)) {
                    mSupportNum.setText(bean.praiseNum);
                } else {
                    mSupportNum.setText("0");
                }
                if (!TextUtils.isEmpty(bean.commentNum)) {
                    mReplyNum.setText(bean.commentNum);
                } else {
                    mReplyNum.setText("0");
                }
                //0是未关注1是已关注
                if (!TextUtils.isEmpty(bean.isFollow)) {
                    if ("0".equals(bean.isFollow)) {
                        mIvFollow.setImageResource(R.drawable.add_recommend);
                    } else {
                        mIvFollow.setImageResource(R.drawable.already_recommend);
                    }
                } else {
                    // With no follow state, the row shows the not-followed icon.
                    mIvFollow.setImageResource(R.drawable.add_recommend);
                }
                //登录用户自身无需展示关注按钮
                if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId) && !TextUtils.isEmpty(bean.memberId)) {
                    // When either id is empty, the follow icon keeps whatever visibility the
                    // recycled row already had.
                    if (UserInfoStore.UserSession.accountId.equals(bean.memberId)) {
                        mIvFollow.setVisibility(View.GONE);
                    } else {
                        mIvFollow.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(bean.isPraise)) {
                    //0是未点赞1是已点赞
                    if ("0".equals(bean.isPraise))
                        mIvHeart.setImageResource(R.drawable.ic_support_done);
                    else
                        mIvHeart.setImageResource(R.drawable.ic_support);
                } else {
                    mIvHeart.setImageResource(R.drawable.ic_support_done);
                }
                EmojiTextUtils.setText(mTvComment, bean.newComment);
                // The divider line is shown only when newComment has text.
                if (!TextUtils.isEmpty(bean.newComment)) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
                // Only tab 21 shows the product tag and the up/down view. Both branches format
                // createTime the same way.
                if (21 == tabType) {
                    if (!TextUtils.isEmpty(bean.proTypeName)) {
                        // The up/down view needs both proTypeName and marketView. marketView "1"
                        // selects the up text and icon, and any other non-empty value, such as "0"
                        // or "2", selects the down style.
                        if (!TextUtils.isEmpty(bean.marketView)) {
                            layoutUpDown.setVisibility(View.VISIBLE);
                            //1 看涨，其他 看跌
                            if ("1".equals(bean.marketView)) {
                                tvUpDown.setTextColor(Color.parseColor("#F74F54"));
                                tvUpDown.setText(String.format("%s   看多(涨)", bean.proTypeName));
                                imgUpDown.setImageResource(R.drawable.icon_bbs_up);
                            } else {
                                tvUpDown.setTextColor(Color.parseColor("#0CB46A"));
                                tvUpDown.setText(String.format("%s   看空(跌)", bean.proTypeName));
                                imgUpDown.setImageResource(R.drawable.icon_bbs_down);
                            }
                        } else {
                            layoutUpDown.setVisibility(View.GONE);
                        }
                        mTvMarketTag.setVisibility(View.VISIBLE);
                        mTvMarketTag.setText(bean.proTypeName);
                    } else {
                        layoutUpDown.setVisibility(View.GONE);
                        mTvMarketTag.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(bean.createTime)) {
                        DateFormatter.showTime(bean.createTime, mTvMarketTime, false);
                    } else {
                        mTvMarketTime.setText(" ");
                    }
                } else {
                    layoutUpDown.setVisibility(View.GONE);
                    mTvMarketTag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(bean.createTime)) {
                        DateFormatter.showTime(bean.createTime, mTvMarketTime, false);
                    } else {
                        mTvMarketTime.setText(" ");
                    }
                }

                // 加载九宫格的图片
                if (!TextUtils.isEmpty(bean.images)) {
                    // A comma list such as "a.jpg,b.jpg" becomes two entries, and a string without
                    // a comma becomes one. An empty entry, as in ",a.jpg", is kept and drawn with
                    // the default image. The tap handler below also reads this list.
                    List imageList;
                    if (bean.images.contains(",")) {
                        String[] arrImg = bean.images.split(",");
                        imageList = Arrays.asList(arrImg);
                    } else {
                        String[] arrImg = new String[]{bean.images};
                        imageList = Arrays.asList(arrImg);
                    }
                    // A new grid adapter is created on every bind so its tap handler captures this
                    // post's imageList.
                    mLyMultiImg.setAdapter(new NineGridAdapter<String>() {
                        @Override
                        protected void onDisplayImage(Context context, ImageView imageView, String imageUrl) {
                            // An empty URL still loads the default drawable itself, so the cell
                            // shows the placeholder instead of staying blank.
                            if (TextUtils.isEmpty(imageUrl)) {
                                Glide.with(context)
                                        .load(Integer.valueOf(R.drawable.default_img))
                                        .centerCrop()
                                        .placeholder(R.drawable.default_img)
                                        .error(R.drawable.default_img)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .dontAnimate()
                                        .into(imageView);
                            } else {
                                Glide.with(context)
                                        .load(imageUrl)
                                        .centerCrop()
                                        .placeholder(R.drawable.default_img)
                                        .error(R.drawable.default_img)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .dontAnimate()
                                        .into(imageView);
                            }
                        }

                        @Override
                        protected void onItemImageClick(View view, int index, List<String> urlList) {
                            super.onItemImageClick(view, index, urlList);
                            // The viewer gets all the URLs, the tapped index, and the tapped
                            // cell's screen position and size.
                            Intent intent = new Intent(view.getContext(), FullScreenDisplayActivity.class);
                            Bundle bundle = new Bundle();
                            ArrayList<String> imageUrls = new ArrayList<>();
                            // The check matters for input such as ",": split drops the trailing
                            // empty strings and returns no entries, so there is nothing to open.
                            if (imageList.size() > 0) {
                                imageUrls.addAll(imageList);
                                bundle.putStringArrayList("image_urls", imageUrls);
                                bundle.putInt("position", index);
                                intent.putExtras(bundle);
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                intent.putExtra("locationX", location[0]);
                                intent.putExtra("locationY", location[1]);
                                intent.putExtra("width", view.getWidth());
                                intent.putExtra("height", view.getHeight());
                                view.getContext().startActivity(intent);
                            }
                        }
                    });
                    mLyMultiImg.setImagesData(imageList);
                } else {
                    mLyMultiImg.setImagesData(null);
                }


                // The hot badge needs tab 21 or 22 and a sortNum that is neither empty nor "0".
                // For example, "3" shows it, and every other tab hides it.
                switch (tabType) {
                    case 21:
                        if (!TextUtils.isEmpty(bean.sortNum) && !"0".equals(bean.sortNum)) {
                            imgHot.setVisibility(View.VISIBLE);
                        } else {
                            imgHot.setVisibility(View.GONE);
                        }
                        break;
                    case 22:
                        if (!TextUtils.isEmpty(bean.sortNum) && !"0".equals(bean.sortNum)) {
                            imgHot.setVisibility(View.VISIBLE);
                        } else {
                            imgHot.setVisibility(View.GONE);
                        }
                        break;
                    case 23:
                        imgHot.setVisibility(View.GONE);
                        break;
                    case 24:
                        imgHot.setVisibility(View.GONE);
                        break;
                    default:
                        imgHot.setVisibility(View.GONE);
                        break;
                }

                // Level "1" clears the tag text and hides both views. Other non-empty levels outside
                // 1 to 4 leave both views as they were, and an empty level hides both.
                if (22 == tabType && !TextUtils.isEmpty(bean.memberLevel)) {
                    //会员级别
                    switch (bean.memberLevel) {
                        case "1"://无
                            mTvFreeTag.setText("");
                            mTvFreeTag.setVisibility(View.GONE);
                            mIvIdentity.setVisibility(View.GONE);
                            break;
                        case "2"://专家
                            mTvFreeTag.setVisibility(View.VISIBLE);
                            mIvIdentity.setVisibility(View.GONE);
                            mTvFreeTag.setText("专家");
                            break;
                        case "3":
                            mIvIdentity.setVisibility(View.VISIBLE);
                            mTvFreeTag.setVisibility(View.GONE);
                            break;
                        case "4"://管理员
                            mTvFreeTag.setVisibility(View.VISIBLE);
                            mIvIdentity.setVisibility(View.GONE);
                            mTvFreeTag.setText("管理员");
                            break;
                    }
                } else if (22 == tabType) {
                    mTvFreeTag.setVisibility(View.GONE);
                    mIvIdentity.setVisibility(View.GONE);
                }

                // Loading more is triggered by binding. When the last visible row is the
                // second-to-last item, for example index 18 of 20 rows, the listener receives this
                // row's position. Every bind made while that holds calls it again, so the listener
                // can be called more than once for the same end of the list.
                int loadPosition = listView.getLastVisiblePosition();
                if (getCount() - 2 == loadPosition) {
                    loadMoreListener.onLoadMore(position);
                }
            }
        }
    }

    public interface OnAdapterEventListener {

    }

    /**
     * 在已关注按钮点击的时候的回调
     */
    public interface OnFollowClickListener {
        void onFollowClick(BBSListBean bean);
    }

    /**
     * 在点赞按钮点击的时候的回调
     */
    public interface OnHeartClickListener {
        void onHeartClick(BBSListBean bean, ImageView ivHeart, TextView tvSupport);
    }

    public interface OnLoadMoreListener {
        /**
         * Receives the position of the row whose bind noticed the end of the list, not necessarily
         * the last index.
         */
        void onLoadMore(Integer position);
    }


    /**
     * Requests an advertisement for seatId "7" with a JSON body passed through RequestEncryptor.
     * The dialog appears only when images, url and status are all present and status is "0", and
     * an API error shows nothing.
     */
    private void showAdvertisement(final Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", "7");
            String content = jsonObject.toString();
            String params = RequestEncryptor.encrypt(content);
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(params).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean data) {
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.images) && !TextUtils.isEmpty(data.url) && !TextUtils.isEmpty(data.status)) {
                                    if ("0".equals(data.status)) {
                                        // The dialog is given the image and the link taken from
                                        // the response.
                                        DialogHelper.showActivityDialog(activity, data.images, data.url);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                        }
                    });
        } catch (JSONException e) {
            // A JSONException while building the body is printed, and no request is made.
            e.printStackTrace();
        }
    }

}
