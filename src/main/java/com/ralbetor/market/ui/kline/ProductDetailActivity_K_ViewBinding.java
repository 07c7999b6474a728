/*
 * Wires a ProductDetailActivity_K instance to the views of its inflated layout and routes clicks
 * on seven controls back into it. The constructor looks up each view by resource id under the
 * given source view, stores it in the matching target field, and attaches click listeners that
 * forward to the target's OnClick or onViewClicked handlers. References to the clickable views are
 * kept on this binder so unbind can later detach the listeners and null every target field. The
 * expected order is one construction followed by one unbind; a second unbind throws.
 */
package com.ralbetor.market.ui.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

/**
 * The target is held strongly only until unbind runs, so the binder must not outlive the
 * activity's view hierarchy once unbind is skipped.
 */
public class ProductDetailActivity_K_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared at the start of unbind; a null value means the
   * bindings are already released.
   */
  private ProductDetailActivity_K target;

  /**
   * These seven fields exist only so unbind can reach the views whose listeners were set here,
   * including the two buy controls that have no field on the target.
   */
  private View cbThemeView;
  private View backView;
  private View warehouseView;
  private View gotoMarketView;
  private View changeProductView;
  private View buyLowView;
  private View buyUpView;

  /**
   * Must run on the main thread because it touches views and sets listeners; any missing id or
   * wrong widget type throws during construction, leaving later fields unassigned.
   */
  @UiThread
  public ProductDetailActivity_K_ViewBinding(ProductDetailActivity_K target, View source) {
    this.target = target;


    // findRequiredViewAsType throws when the id is absent under source or the view is not of the
    // given class; the quoted field text only feeds that error message.
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'productNameTv'", TextView.class);
    target.mCurrentPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'mCurrentPriceTv'", TextView.class);
    target.mUpOrDownIv = Utils.findRequiredViewAsType(source, R.id.iv_upOrDown, "field 'mUpOrDownIv'", ImageView.class);
    target.mRestIv = Utils.findRequiredViewAsType(source, R.id.iv_rest, "field 'mRestIv'", ImageView.class);
    target.mHighTv = Utils.findRequiredViewAsType(source, R.id.high, "field 'mHighTv'", TextView.class);
    target.mLowTv = Utils.findRequiredViewAsType(source, R.id.low, "field 'mLowTv'", TextView.class);
    target.mCloseTv = Utils.findRequiredViewAsType(source, R.id.close, "field 'mCloseTv'", TextView.class);
    target.mOpenTv = Utils.findRequiredViewAsType(source, R.id.open, "field 'mOpenTv'", TextView.class);
    target.mHeadLinearLayout = Utils.findRequiredViewAsType(source, R.id.head_linear, "field 'mHeadLinearLayout'", LinearLayout.class);
    // SlidingTabLayout and ViewPagerEx are app-specific widgets, so the layout must declare these
    // exact classes for the cast to succeed.
    target.mTabsIndicatorLy = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabsIndicatorLy'", SlidingTabLayout.class);
    target.openTv = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'openTv'", TextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'closeTv'", TextView.class);
    target.highTv = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'highTv'", TextView.class);
    target.lowTv = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'lowTv'", TextView.class);
    target.mRisePointsTV = Utils.findRequiredViewAsType(source, R.id.tv_rise_points, "field 'mRisePointsTV'", TextView.class);
    target.pricePecentTv = Utils.findRequiredViewAsType(source, R.id.kline_percent, "field 'pricePecentTv'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
    target.mTxtCurrentPrice = Utils.findRequiredViewAsType(source, R.id.txt_current_price, "field 'mTxtCurrentPrice'", TextView.class);
    target.mTxtChangePrice = Utils.findRequiredViewAsType(source, R.id.txt_change_price, "field 'mTxtChangePrice'", TextView.class);
    target.mTxtQuoteChange = Utils.findRequiredViewAsType(source, R.id.txt_quote_change, "field 'mTxtQuoteChange'", TextView.class);
    target.mTxtOpenPrice = Utils.findRequiredViewAsType(source, R.id.txt_open_price, "field 'mTxtOpenPrice'", TextView.class);
    target.mTxtHighestPrice = Utils.findRequiredViewAsType(source, R.id.txt_highest_price, "field 'mTxtHighestPrice'", TextView.class);
    target.mTxtYesterdayClosePrice = Utils.findRequiredViewAsType(source, R.id.txt_yesterday_close_price, "field 'mTxtYesterdayClosePrice'", TextView.class);
    target.mTxtLowestPrice = Utils.findRequiredViewAsType(source, R.id.txt_lowest_price, "field 'mTxtLowestPrice'", TextView.class);
    // The field name and id differ here (ly_offset_space), so renaming either side must keep this
    // pairing in step.
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.ly_offset_space, "field 'mLayoutTitle'", LinearLayout.class);
    target.mLayoutStartEnd = Utils.findRequiredViewAsType(source, R.id.layout_start_end, "field 'mLayoutStartEnd'", RelativeLayout.class);
    target.mNow = Utils.findRequiredViewAsType(source, R.id.tv_now_start, "field 'mNow'", TextView.class);
    target.mYesterday = Utils.findRequiredViewAsType(source, R.id.tv_yesterday, "field 'mYesterday'", TextView.class);
    target.mMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'mMax'", TextView.class);
    target.mMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mMin'", TextView.class);

    // Looked up untyped first so the same view object can both fill mCheckBox and receive the
    // listener below.
    View cbThemeClick = Utils.findRequiredView(source, R.id.cb_theme, "field 'mCheckBox' and method 'OnClick'");
    // castView only checks and casts the found view; a non-CheckBox at cb_theme fails here with
    // the field name in the message.
    target.mCheckBox = Utils.castView(cbThemeClick, R.id.cb_theme, "field 'mCheckBox'", CheckBox.class);
    // Kept so unbind can clear this listener after the target field itself is nulled.
    cbThemeView = cbThemeClick;
    // DebouncingOnClickListener suppresses clicks arriving after one it already handled until the
    // main thread resets it, so rapid double taps call the handler once.
    cbThemeClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed through unchanged, letting the target tell the theme checkbox
        // and back button apart inside the shared OnClick.
        target.OnClick(view);
      }
    });

    // The back button shares OnClick with the theme checkbox rather than onViewClicked.
    View backClick = Utils.findRequiredView(source, R.id.iv_back, "field 'mImgBack' and method 'OnClick'");
    target.mImgBack = Utils.castView(backClick, R.id.iv_back, "field 'mImgBack'", ImageView.class);
    backView = backClick;
    backClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });

    // The three views from here on describe the position area; only lin_warehouse among them is
    // clickable.
    target.mLayoutKLine = Utils.findRequiredViewAsType(source, R.id.layout_k_line, "field 'mLayoutKLine'", LinearLayout.class);
    target.txtNoHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.txt_no_haved_warehouse, "field 'txtNoHavedWarehouse'", TextView.class);
    target.linHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.lin_haved_warehouse, "field 'linHavedWarehouse'", LinearLayout.class);

    // The warehouse row, go-to-market row, change-product row and both buy rows all forward to
    // onViewClicked, so a new clickable row can reuse that handler.
    View warehouseClick = Utils.findRequiredView(source, R.id.lin_warehouse, "field 'linWarehouse' and method 'onViewClicked'");
    target.linWarehouse = Utils.castView(warehouseClick, R.id.lin_warehouse, "field 'linWarehouse'", LinearLayout.class);
    warehouseView = warehouseClick;
    warehouseClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    // Plain display views for buy percentages, floating money, selected count and coupon images;
    // none receive listeners.
    target.txtBuyUpNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_up_num_percentage, "field 'txtBuyUpNumPercentage'", TextView.class);
    target.txtBuyLowNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_low_num_percentage, "field 'txtBuyLowNumPercentage'", TextView.class);
    target.txtFloatingMoney = Utils.findRequiredViewAsType(source, R.id.txt_FloatingMoney, "field 'txtFloatingMoney'", TextView.class);
    target.txtSelectNum = Utils.findRequiredViewAsType(source, R.id.txt_select_num, "field 'txtSelectNum'", TextView.class);
    target.mLinCoupon = Utils.findRequiredViewAsType(source, R.id.lin_coupon, "field 'mLinCoupon'", LinearLayout.class);
    target.imageTransactionCouponOne = Utils.findRequiredViewAsType(source, R.id.image_transaction_coupon_one, "field 'imageTransactionCouponOne'", ImageView.class);
    target.imageTransactionCouponTwo = Utils.findRequiredViewAsType(source, R.id.image_transaction_coupon_two, "field 'imageTransactionCouponTwo'", ImageView.class);
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.lin_buttom, "field 'mButtonLayout'", LinearLayout.class);

    // Same pattern as above: find once, cast into the field, keep the view, then attach the
    // forwarding listener.
    View gotoMarketClick = Utils.findRequiredView(source, R.id.lin_goto_market_analysis, "field 'mLinGotoMarket' and method 'onViewClicked'");
    target.mLinGotoMarket = Utils.castView(gotoMarketClick, R.id.lin_goto_market_analysis, "field 'mLinGotoMarket'", LinearLayout.class);
    gotoMarketView = gotoMarketClick;
    gotoMarketClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    // mImgActivity is bound to image_ad, so the id rather than the field name identifies it in the
    // layout.
    target.mImgActivity = Utils.findRequiredViewAsType(source, R.id.image_ad, "field 'mImgActivity'", ImageView.class);
    target.imageProductChange = Utils.findRequiredViewAsType(source, R.id.image_product_change, "field 'imageProductChange'", ImageView.class);

    // Clicks on the change-product row go to onViewClicked with this row as the view argument.
    View changeProductClick = Utils.findRequiredView(source, R.id.lin_change_product, "field 'mLinChangeProduct' and method 'onViewClicked'");
    target.mLinChangeProduct = Utils.castView(changeProductClick, R.id.lin_change_product, "field 'mLinChangeProduct'", LinearLayout.class);
    changeProductView = changeProductClick;
    changeProductClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    // findRequiredView without a type returns a plain View, so mLineTop must be declared as View
    // or a supertype on the target.
    target.mLineTop = Utils.findRequiredView(source, R.id.line_top, "field 'mLineTop'");
    target.mChartTopKLineLayout = Utils.findRequiredViewAsType(source, R.id.ll_chart_kline_top, "field 'mChartTopKLineLayout'", LinearLayout.class);

    // Bound only for its click; the target gets no field for this view, so the stored buyLowView
    // is the sole reference used to detach it.
    View buyLowClick = Utils.findRequiredView(source, R.id.lin_buy_low, "method 'onViewClicked'");
    buyLowView = buyLowClick;
    buyLowClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    // Mirrors the buy-low row: listener only, no target field.
    View buyUpClick = Utils.findRequiredView(source, R.id.lin_buy_up, "method 'onViewClicked'");
    buyUpView = buyUpClick;
    buyUpClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Subclasses that override this must call the super version, or the fields and listeners above
   * stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the clearing starts.
    ProductDetailActivity_K target = this.target;
    // A second call finds the field null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that any re-entrant or repeated unbind hits the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here, which drops the activity's hold on
    // the view tree; using these fields afterwards yields null.
    target.productNameTv = null;
    target.mCurrentPriceTv = null;
    target.mUpOrDownIv = null;
    target.mRestIv = null;
    target.mHighTv = null;
    target.mLowTv = null;
    target.mCloseTv = null;
    target.mOpenTv = null;
    target.mHeadLinearLayout = null;
    target.mTabsIndicatorLy = null;
    target.openTv = null;
    target.closeTv = null;
    target.highTv = null;
    target.lowTv = null;
    target.mRisePointsTV = null;
    target.pricePecentTv = null;
    target.mViewPager = null;
    target.mTxtCurrentPrice = null;
    target.mTxtChangePrice = null;
    target.mTxtQuoteChange = null;
    target.mTxtOpenPrice = null;
    target.mTxtHighestPrice = null;
    target.mTxtYesterdayClosePrice = null;
    target.mTxtLowestPrice = null;
    target.mLayoutTitle = null;
    target.mLayoutStartEnd = null;
    target.mNow = null;
    target.mYesterday = null;
    target.mMax = null;
    target.mMin = null;
    target.mCheckBox = null;
    target.mImgBack = null;
    target.mLayoutKLine = null;
    target.txtNoHavedWarehouse = null;
    target.linHavedWarehouse = null;
    target.linWarehouse = null;
    target.txtBuyUpNumPercentage = null;
    target.txtBuyLowNumPercentage = null;
    target.txtFloatingMoney = null;
    target.txtSelectNum = null;
    target.mLinCoupon = null;
    target.imageTransactionCouponOne = null;
    target.imageTransactionCouponTwo = null;
    target.mButtonLayout = null;
    target.mLinGotoMarket = null;
    target.mImgActivity = null;
    target.imageProductChange = null;
    target.mLinChangeProduct = null;
    target.mLineTop = null;
    target.mChartTopKLineLayout = null;

    // Listeners are removed as well, since each one captures the target and would otherwise keep
    // it reachable from the views.
    cbThemeView.setOnClickListener(null);
    cbThemeView = null;
    backView.setOnClickListener(null);
    backView = null;
    warehouseView.setOnClickListener(null);
    warehouseView = null;
    gotoMarketView.setOnClickListener(null);
    gotoMarketView = null;
    changeProductView.setOnClickListener(null);
    changeProductView = null;
    // The buy rows are cleared here even though the target never held them.
    buyLowView.setOnClickListener(null);
    buyLowView = null;
    buyUpView.setOnClickListener(null);
    buyUpView = null;
  }
}
