/*
 * Binds forum post beans into rows of the item_bbs_market layout, looking each child view up
 * through CommonViewHolder.findView and rewriting it on every bind. The list type given to the
 * constructor decides whether a row shows the post's category tag or the poster's member-level
 * badge. A post's comma-separated image string feeds a nine-image grid. Tapping one of its images
 * opens FullScreenDisplayActivity with every URL, the tapped index and that thumbnail's screen
 * position and size. A row tap is forwarded to the OnBbsClickListener, and updateFollowStatus
 * rewrites the follow flag of every loaded bean and rebinds the list.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.BBSListBean;
import com.ralbetor.market.ui.activity.FullScreenDisplayActivity;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.views.gridimage.NineGridAdapter;
import com.ralbetor.market.views.gridimage.NineGridImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * [帖子列表适配器]
 */
public class BbsAdapter extends HeaderFooterAdapter<BBSListBean> {
    /**
     * Optional receiver of row taps; while null, row taps do nothing.
     */
    private OnBbsClickListener listener;
    /**
     * Compared against "2" twice in convert. Null or any other value takes the category-tag branch
     * and never touches the badge views.
     */
    private String listType = "";

    /***
     * 条目点击回调
     * @param listener
     */
    public void setListener(OnBbsClickListener listener) {
        this.listener = listener;
    }

    /***
     *
     * @param c
     * @param type 列表类型，为2时隐藏分类标签并显示用户等级标签
     */
    public BbsAdapter(Context c, String type) {
        super(c);
        listType = type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_bbs_market;
    }

    /**
     * Most views get a value in both branches of each check because the holder is recycled and
     * would otherwise keep an earlier post's text. A null bean returns before any view is touched,
     * so that row keeps what it showed last.
     */
    @Override
    public void convert(CommonViewHolder holder, int position, final BBSListBean data) {
        if (data == null) {
            return;
        }
        //头像
        CircleImageView headerImg = holder.findView(R.id.header_img);
        //认证标识
        ImageView identityIcon = holder.findView(R.id.iv_identity);
        //昵称
        TextView userNameText = holder.findView(R.id.user_name);
        //日期
        TextView timeText = holder.findView(R.id.tv_market_time);
        //用户标签
        TextView freeTagText = holder.findView(R.id.tv_free_tag);
        //是否关注
        ImageView followIcon = holder.findView(R.id.iv_follow);
        //文字内容
        TextView contentText = holder.findView(R.id.content);
        //多张图片
        NineGridImageView imageGrid = holder.findView(R.id.ly_multi_img);
        //分类标签
        TextView marketTagText = holder.findView(R.id.tv_market_tag);
        //是否点赞
        ImageView heartIcon = holder.findView(R.id.iv_heart);
        //点赞数量
        TextView supportNumText = holder.findView(R.id.support_num);
        //评论数量
        TextView replyNumText = holder.findView(R.id.reply_num);
        //最新评论
        TextView commentText = holder.findView(R.id.tv_comment);
        //分割线
        View v_line = holder.findView(R.id.view_line);

        v_line.setVisibility(View.VISIBLE);

        //头像
        ImageLoader.loadImage(data.memberHeadImg, headerImg, R.drawable.icon_morentouxiang);

        //用户昵称
        if (!TextUtils.isEmpty(data.nickname)) {
            userNameText.setText(data.nickname);
        } else {
            // A missing nickname becomes a single space rather than being skipped, so a reused row
            // does not keep the previous poster's name.
            userNameText.setText(" ");
        }

        contentText.setLineSpacing(0, 1.2f);
        EmojiTextUtils.setText(contentText, data.content);
        // 点赞数
        if (!TextUtils.isEmpty(data.praiseNum)) {
            supportNumText.setText(data.praiseNum);
        } else {
            // An empty count is shown as "0"; the reply count below follows the same rule.
            supportNumText.setText("0");
        }
        //回复数
        if (!TextUtils.isEmpty(data.commentNum)) {
            replyNumText.setText(data.commentNum);
        } else {
            replyNumText.setText("0");
        }
        //最新一条评论
        EmojiTextUtils.setText(commentText, data.newComment);

        // In list type "2" the category tag is always hidden. Otherwise it shows only when bbsType
        // is "1" and proTypeName is non-empty. Both branches format createTime the same way, or
        // blank it with a space when it is empty.
        if (TextUtils.equals("2", listType)) {
            marketTagText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.createTime)) {

                DateFormatter.showTime(data.createTime, timeText, false);
            } else {
                timeText.setText(" ");
            }
        } else {

            //分类标签
            if ("1".equals(data.bbsType) && !TextUtils.isEmpty(data.proTypeName)) {
                marketTagText.setVisibility(View.VISIBLE);
                marketTagText.setText(data.proTypeName);
            } else {
                marketTagText.setVisibility(View.GONE);
            }
            //发帖日期
            if (!TextUtils.isEmpty(data.createTime)) {
                DateFormatter.showTime(data.createTime, timeText, false);
            } else {
                timeText.setText(" ");
            }
        }

        // Badge by memberLevel, only in list type "2". "1" hides both views, "2" and "4" show the
        // text tag with their label and hide the icon, and "3" shows only the identity icon. An
        // unlisted level such as "5" reaches default and leaves both views as the previous bind
        // left them; an empty level hides both.
        if (TextUtils.equals("2", listType)) {

            //按会员等级显示标签
            if (!TextUtils.isEmpty(data.memberLevel)) {
                switch (data.memberLevel) {
                    case "1":
                        freeTagText.setText("");
                        freeTagText.setVisibility(View.GONE);
                        identityIcon.setVisibility(View.GONE);
                        break;
                    case "2":
                        freeTagText.setVisibility(View.VISIBLE);
                        identityIcon.setVisibility(View.GONE);
                        freeTagText.setText("专家");
                        break;
                    case "3":
                        identityIcon.setVisibility(View.VISIBLE);
                        freeTagText.setVisibility(View.GONE);
                        break;
                    case "4":
                        freeTagText.setVisibility(View.VISIBLE);
                        identityIcon.setVisibility(View.GONE);
                        freeTagText.setText("管理员");
                        break;
                    default:
                        break;
                }
            } else {
                freeTagText.setVisibility(View.GONE);
                identityIcon.setVisibility(View.GONE);
            }
        }

        //九宫格布局
        if (!TextUtils.isEmpty(data.images)) {
            // Splitting relies on String.split dropping trailing empty entries. "a.jpg,b.jpg"
            // gives two URLs, "a.jpg," gives one, and "," gives none, which is why the click
            // handler checks the size. An inner empty entry, as in "a.jpg,,b.jpg", stays in the
            // list and is drawn as default_img.
            String[] temp;
            if (data.images.contains(",")) {
                temp = data.images.split(",");
            } else {
                temp = new String[]{data.images};
            }
            // Arrays.asList wraps the array in a fixed-size list. The anonymous adapter below
            // captures it, so each bind builds a new grid adapter tied to that post's URLs.
            final List<String> images = Arrays.asList(temp);
            // An empty URL loads the default_img drawable itself, while a real URL loads with
            // default_img as placeholder and error image. Both paths cache all image versions on
            // disk and skip Glide's crossfade.
            NineGridAdapter<String> adapter = new NineGridAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String url) {
                    if (TextUtils.isEmpty(url)) {
                        Glide.with(context).load(R.drawable.default_img)
                                .centerCrop()
                                .placeholder(R.drawable.default_img)
                                .error(R.drawable.default_img)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有版本图像
                                .dontAnimate()
                                .into(imageView);
                    } else {
                        Glide.with(context).load(url)
                                .centerCrop()
                                .placeholder(R.drawable.default_img)
                                .error(R.drawable.default_img)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有版本图像
                                .dontAnimate()
                                .into(imageView);
                    }
                }

                // Builds the viewer intent from the captured list rather than from imageList. It
                // passes all URLs, the tapped index, the tapped view's on-screen x and y from
                // getLocationOnScreen at tap time, and its width and height. Nothing starts when
                // the list is empty.
                @Override
                protected void onItemImageClick(View imageView, int index, List<String> imageList) {
                    super.onItemImageClick(imageView, index, imageList);
                    Intent intent = new Intent(imageView.getContext(), FullScreenDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> imageUrls = new ArrayList<>();
                    if (images.size() > 0) {
                        imageUrls.addAll(images);
                        bundle.putStringArrayList("image_urls", imageUrls);
                        bundle.putInt("position", index);
                        intent.putExtras(bundle);
                        final int[] location = new int[2];
                        imageView.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);

                        intent.putExtra("width", imageView.getWidth());
                        intent.putExtra("height", imageView.getHeight());
                        imageView.getContext().startActivity(intent);
                    }
                }
            };
            imageGrid.setAdapter(adapter);
            imageGrid.setImagesData(images);
        } else {
            // A post without images passes null so the grid is not left showing the previous
            // post's images.
            imageGrid.setImagesData(null);
        }


        // An empty or missing isFollow is treated like "0" and shows add_recommend; any other
        // non-empty value shows already_recommend.
        if (!TextUtils.isEmpty(data.isFollow)) {
            if (data.isFollow.equals("0")) {  //关注图标(0 未关注 1关注)
                followIcon.setImageResource(R.drawable.add_recommend);
            } else {
                followIcon.setImageResource(R.drawable.already_recommend);
            }
        } else {
            followIcon.setImageResource(R.drawable.add_recommend);
        }

        //关注按钮一律隐藏
        if (TextUtils.equals(UserInfoStore.UserSession.accountId, data.memberId)) {

            followIcon.setVisibility(View.GONE);
        } else {
            followIcon.setVisibility(View.GONE);
        }

        //是否点赞
        if (!TextUtils.isEmpty(data.isPraise)) {
            // isPraise "0" maps to ic_support_done and any other non-empty value to ic_support; an
            // empty value gets the same icon as "0".
            if (data.isPraise.equals("0")) {
                heartIcon.setImageResource(R.drawable.ic_support_done);
            } else {
                heartIcon.setImageResource(R.drawable.ic_support);
            }
        } else {
            heartIcon.setImageResource(R.drawable.ic_support_done);
        }


        // A View keeps one OnClickListener, so this replaces any click listener that
        // CommonViewHolder's constructor put on the same item view. The bean is captured per bind,
        // so a reused row reports its current post. VdsAgent.onClick reports the click to the
        // GrowingIO agent first, and clicks that ClickUtils.isFastClick() flags are then dropped.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        listener.onItemClick(data);
                    }
                }
            }
        });
    }

    public interface OnBbsClickListener {
        void onItemClick(BBSListBean data);
    }

    /***
     * 更新列表中所有帖子的关注状态
     * @param isFollow 状态
     */
    public void updateFollowStatus(String isFollow) {
        // Does nothing, not even a refresh, when the list is null or empty. Otherwise every bean
        // gets the same value, for example "1" on all posts, and notifyDataSetChanged rebinds all
        // rows so convert redraws their icons.
        if (getData() != null && getData().size() > 0) {
            for (BBSListBean bean : getData()) {
                bean.isFollow = isFollow;
            }
            notifyDataSetChanged();
        }
    }

}
