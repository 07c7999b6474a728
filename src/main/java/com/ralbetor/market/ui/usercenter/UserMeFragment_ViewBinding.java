/*
 * Binds a UserMeFragment's views from an inflated root view using ButterKnife, and routes clicks
 * on sixteen of them to the fragment's onViewClicked. The constructor looks up each id, casts the
 * view and stores it in a fragment field where the fragment declares one. Every clickable view
 * gets a debouncing listener and is also kept in a private field here. unbind must be called once
 * when the fragment's views go away: it nulls the fragment's fields, detaches every listener, and
 * rejects a second call.
 */
package com.ralbetor.market.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;

public class UserMeFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. Null means the bindings are already cleared, which is what
   * unbind checks to refuse a second call.
   */
  private UserMeFragment target;

  /**
   * Each private View field holds one clickable view only so unbind can remove its listener.
   * Several of them have no matching field on the fragment, so this is their only reference.
   */
  private View imageSettingView;

  private View unloginLayoutView;

  private View meUserIconView;

  private View loginLayoutView;

  private View imageAdView;

  private View imgSignView;

  private View tvShoppingView;

  private View imgRechargeView;

  private View imgWithdrawView;

  private View llAssetsView;

  private View llVouchersView;

  private View tvIdentityView;

  private View lyCheckVersionView;

  private View lyOnlineServiceView;

  private View txtMyCenterView;

  private View layoutInviteFriendsView;

  @UiThread
  public UserMeFragment_ViewBinding(final UserMeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description appears only in the error message if the lookup fails. The shared
    // local view lets one instance be cast, stored in the fragment and given a listener.
    view = Utils.findRequiredView(source, R.id.image_setting, "field 'imageSetting' and method 'onViewClicked'");
    target.imageSetting = Utils.castView(view, R.id.image_setting, "field 'imageSetting'", ImageView.class);
    imageSettingView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in the same main-thread
    // turn as an earlier one, so a double tap doesn't run onViewClicked twice. The anonymous class
    // captures target, which is why unbind has to detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are looked up and cast in one call and get no listener, so they are not
    // kept in a private field.
    target.unmeUserIcon = Utils.findRequiredViewAsType(source, R.id.unme_user_icon, "field 'unmeUserIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.unlogin_layout, "field 'unloginLayout' and method 'onViewClicked'");
    target.unloginLayout = Utils.castView(view, R.id.unlogin_layout, "field 'unloginLayout'", RelativeLayout.class);
    unloginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_user_icon, "field 'meUserIcon' and method 'onViewClicked'");
    target.meUserIcon = Utils.castView(view, R.id.me_user_icon, "field 'meUserIcon'", CircleImageView.class);
    meUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtLoginName = Utils.findRequiredViewAsType(source, R.id.txt_login_name, "field 'txtLoginName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_layout, "field 'loginLayout' and method 'onViewClicked'");
    target.loginLayout = Utils.castView(view, R.id.login_layout, "field 'loginLayout'", RelativeLayout.class);
    loginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtAvailableBalance = Utils.findRequiredViewAsType(source, R.id.txt_Available_Balance, "field 'txtAvailableBalance'", TextView.class);
    target.vouchersNum = Utils.findRequiredViewAsType(source, R.id.vouchers_num, "field 'vouchersNum'", TextView.class);
    target.imageCheckVersionRed = Utils.findRequiredViewAsType(source, R.id.image_check_version_red, "field 'imageCheckVersionRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_ad, "field 'mImgActivity' and method 'onViewClicked'");
    // The fragment field mImgActivity is bound to the image_ad id. The description string names
    // the field, so an error message shows mImgActivity rather than the id.
    target.mImgActivity = Utils.castView(view, R.id.image_ad, "field 'mImgActivity'", ImageView.class);
    imageAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    target.mCreditNum = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'mCreditNum'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'mBackground'", ImageView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.layoutMoney = Utils.findRequiredViewAsType(source, R.id.layout_money, "field 'layoutMoney'", RelativeLayout.class);
    // From here on, each view only handles clicks. The description names just the method because
    // the fragment has no field for these views.
    view = Utils.findRequiredView(source, R.id.img_sign, "method 'onViewClicked'");
    imgSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopping, "method 'onViewClicked'");
    tvShoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recharge, "method 'onViewClicked'");
    imgRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_withdraw, "method 'onViewClicked'");
    imgWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_assets, "method 'onViewClicked'");
    llAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Vouchers, "method 'onViewClicked'");
    llVouchersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_identity, "method 'onViewClicked'");
    tvIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_check_version, "method 'onViewClicked'");
    lyCheckVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_online_service, "method 'onViewClicked'");
    lyOnlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_my_center, "method 'onViewClicked'");
    txtMyCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invite_friends, "method 'onViewClicked'");
    layoutInviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is taken and this.target is nulled before any clearing. A repeat call then
    // finds null and throws instead of touching a half-cleared fragment.
    UserMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all fifteen fragment fields leaves it holding none of the views bound above.
    target.imageSetting = null;
    target.unmeUserIcon = null;
    target.unloginLayout = null;
    target.meUserIcon = null;
    target.txtLoginName = null;
    target.loginLayout = null;
    target.txtAvailableBalance = null;
    target.vouchersNum = null;
    target.imageCheckVersionRed = null;
    target.mImgActivity = null;
    target.mTvVersionName = null;
    target.mCreditNum = null;
    target.mBackground = null;
    target.layoutTop = null;
    target.layoutMoney = null;

    // Each listener is removed before its view reference is dropped. Otherwise the view would keep
    // a listener that holds the fragment, and a later click would still reach onViewClicked after
    // unbind.
    imageSettingView.setOnClickListener(null);
    imageSettingView = null;
    unloginLayoutView.setOnClickListener(null);
    unloginLayoutView = null;
    meUserIconView.setOnClickListener(null);
    meUserIconView = null;
    loginLayoutView.setOnClickListener(null);
    loginLayoutView = null;
    imageAdView.setOnClickListener(null);
    imageAdView = null;
    imgSignView.setOnClickListener(null);
    imgSignView = null;
    tvShoppingView.setOnClickListener(null);
    tvShoppingView = null;
    imgRechargeView.setOnClickListener(null);
    imgRechargeView = null;
    imgWithdrawView.setOnClickListener(null);
    imgWithdrawView = null;
    llAssetsView.setOnClickListener(null);
    llAssetsView = null;
    llVouchersView.setOnClickListener(null);
    llVouchersView = null;
    tvIdentityView.setOnClickListener(null);
    tvIdentityView = null;
    lyCheckVersionView.setOnClickListener(null);
    lyCheckVersionView = null;
    lyOnlineServiceView.setOnClickListener(null);
    lyOnlineServiceView = null;
    txtMyCenterView.setOnClickListener(null);
    txtMyCenterView = null;
    layoutInviteFriendsView.setOnClickListener(null);
    layoutInviteFriendsView = null;
  }
}
