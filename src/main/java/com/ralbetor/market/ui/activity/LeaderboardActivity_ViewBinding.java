/*
 * Binds the leaderboard screen's views from a root view into the activity's fields, and routes
 * three clickable views to the activity's onViewClicked handlers. The constructor looks up each id
 * through ButterKnife's Utils, which throws when a required view is absent or has the wrong type.
 * It writes the result straight into the target's fields. The three clickable views are also kept
 * in this object's own fields so that unbind can detach their listeners after the activity's
 * fields have been cleared. unbind works once; after that, target is null and a second call throws
 * IllegalStateException.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

/**
 * 排行榜
 *
 */

public class LeaderboardActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; it stays set until unbind, and null afterwards means
     * the bindings have already been cleared.
     */
    private LeaderboardActivity target;

    /**
     * Views holding click listeners are kept here, not read back from the activity, because unbind
     * nulls the activity's fields before it removes the listeners.
     */
    private View imageRightView;
    private View relGoSunsingleView;
    /**
     * iv_left_action_img has no field on the activity, so this reference is the only one unbind
     * can use to detach its listener.
     */
    private View leftActionImageView;

    /**
     * Runs on the UI thread, and source must contain every id used below. The first missing id
     * throws, so the views after it stay unbound.
     */
    @UiThread
    public LeaderboardActivity_ViewBinding(LeaderboardActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
        View view;
        // The description names both the field and the handler so that a lookup failure reports
        // both uses of image_right.
        view = Utils.findRequiredView(source, R.id.image_right, "field 'imageRight' and method 'onViewClicked'");
        target.imageRight = Utils.castView(view, R.id.image_right, "field 'imageRight'", ImageView.class);
        imageRightView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before it re-enables itself
        // on the main thread, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so that the shared onViewClicked(View) can tell
                // image_right from iv_left_action_img by id.
                target.onViewClicked(p0);
            }
        });
        // The podium views come in sets for ranks one, two and three, each with an avatar, a name,
        // a profit size, a profit type and an integral text; the txtMe views below do the same for
        // the current user.
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
        target.imageAvatarBgTwo = Utils.findRequiredViewAsType(source, R.id.image_avatar_bg_two, "field 'imageAvatarBgTwo'", CircleImageView.class);
        target.txtLeaderlistNameTwo = Utils.findRequiredViewAsType(source, R.id.txt_leaderlist_name_two, "field 'txtLeaderlistNameTwo'", TextView.class);
        target.txtProfitSizeTwo = Utils.findRequiredViewAsType(source, R.id.txt_profit_size_two, "field 'txtProfitSizeTwo'", TextView.class);
        target.txtIntegralTwo = Utils.findRequiredViewAsType(source, R.id.txt_integral_two, "field 'txtIntegralTwo'", TextView.class);
        target.imageAvatarBgOne = Utils.findRequiredViewAsType(source, R.id.image_avatar_bg_one, "field 'imageAvatarBgOne'", CircleImageView.class);
        target.txtLeaderlistNameOne = Utils.findRequiredViewAsType(source, R.id.txt_leaderlist_name_one, "field 'txtLeaderlistNameOne'", TextView.class);
        target.txtProfitSizeOne = Utils.findRequiredViewAsType(source, R.id.txt_profit_size_one, "field 'txtProfitSizeOne'", TextView.class);
        target.txtIntegralOne = Utils.findRequiredViewAsType(source, R.id.txt_integral_one, "field 'txtIntegralOne'", TextView.class);
        target.imageAvatarBgThree = Utils.findRequiredViewAsType(source, R.id.image_avatar_bg_three, "field 'imageAvatarBgThree'", CircleImageView.class);
        target.txtLeaderlistNameThree = Utils.findRequiredViewAsType(source, R.id.txt_leaderlist_name_three, "field 'txtLeaderlistNameThree'", TextView.class);
        target.txtIntegralThree = Utils.findRequiredViewAsType(source, R.id.txt_integral_three, "field 'txtIntegralThree'", TextView.class);
        target.txtProfitSizeThree = Utils.findRequiredViewAsType(source, R.id.txt_profit_size_three, "field 'txtProfitSizeThree'", TextView.class);
        target.txtProfitTypeTwo = Utils.findRequiredViewAsType(source, R.id.txt_profit_type_two, "field 'txtProfitTypeTwo'", TextView.class);
        target.txtProfitTypeOne = Utils.findRequiredViewAsType(source, R.id.txt_profit_type_one, "field 'txtProfitTypeOne'", TextView.class);
        target.txtProfitTypeThree = Utils.findRequiredViewAsType(source, R.id.txt_profit_type_three, "field 'txtProfitTypeThree'", TextView.class);
        target.imageMeAvatar = Utils.findRequiredViewAsType(source, R.id.image_me_avatar, "field 'imageMeAvatar'", CircleImageView.class);
        target.txtMeLeader = Utils.findRequiredViewAsType(source, R.id.txt_me_leader, "field 'txtMeLeader'", TextView.class);
        target.txtMeProfit = Utils.findRequiredViewAsType(source, R.id.txt_me_profit, "field 'txtMeProfit'", TextView.class);
        target.txtMeIntegral = Utils.findRequiredViewAsType(source, R.id.txt_me_integral, "field 'txtMeIntegral'", TextView.class);
        target.linMeLeader = Utils.findRequiredViewAsType(source, R.id.lin_me_leader, "field 'linMeLeader'", LinearLayout.class);
        target.txtMeHint = Utils.findRequiredViewAsType(source, R.id.txt_me_hint, "field 'txtMeHint'", TextView.class);
        target.txtMeLeaderHint = Utils.findRequiredViewAsType(source, R.id.txt_me_leader_hint, "field 'txtMeLeaderHint'", TextView.class);
        target.txtMeProfitHint = Utils.findRequiredViewAsType(source, R.id.txt_me_profit_hint, "field 'txtMeProfitHint'", TextView.class);
        target.txtMeIntegralHint = Utils.findRequiredViewAsType(source, R.id.txt_me_integral_hint, "field 'txtMeIntegralHint'", TextView.class);
        // rel_go_sunsingle is both a field and a click target, like image_right, but its handler
        // is the no-argument overload.
        view = Utils.findRequiredView(source, R.id.rel_go_sunsingle, "field 'relGoSunsingle' and method 'onViewClicked'");
        target.relGoSunsingle = Utils.castView(view, R.id.rel_go_sunsingle, "field 'relGoSunsingle'", RelativeLayout.class);
        relGoSunsingleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls onViewClicked() with no view, unlike the other two listeners, which pass
                // the clicked view.
                target.onViewClicked();
            }
        });
        // This view is bound only for its click, which shares the onViewClicked(View) handler with
        // image_right.
        view = Utils.findRequiredView(source, R.id.iv_left_action_img, "method 'onViewClicked'");
        leftActionImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Subclasses that override this must call super, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        LeaderboardActivity target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the bindings count as released even if a later step
        // throws.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.imageRight = null;
        target.txtDate = null;
        target.imageAvatarBgTwo = null;
        target.txtLeaderlistNameTwo = null;
        target.txtProfitSizeTwo = null;
        target.txtIntegralTwo = null;
        target.imageAvatarBgOne = null;
        target.txtLeaderlistNameOne = null;
        target.txtProfitSizeOne = null;
        target.txtIntegralOne = null;
        target.imageAvatarBgThree = null;
        target.txtLeaderlistNameThree = null;
        target.txtIntegralThree = null;
        target.txtProfitSizeThree = null;
        target.txtProfitTypeTwo = null;
        target.txtProfitTypeOne = null;
        target.txtProfitTypeThree = null;
        target.imageMeAvatar = null;
        target.txtMeLeader = null;
        target.txtMeProfit = null;
        target.txtMeIntegral = null;
        target.linMeLeader = null;
        target.txtMeHint = null;
        target.txtMeLeaderHint = null;
        target.txtMeProfitHint = null;
        target.txtMeIntegralHint = null;
        target.relGoSunsingle = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it reachable after unbind.
        imageRightView.setOnClickListener(null);
        imageRightView = null;
        relGoSunsingleView.setOnClickListener(null);
        relGoSunsingleView = null;
        leftActionImageView.setOnClickListener(null);
        leftActionImageView = null;
    }
}
