/*
 * Trade tab item that inflates trade_tab_item_layout into itself at one fifth of the screen width.
 * setUpView accepts two product types and forwards an id and a name to bindProduct, always as not
 * hot and not recommended. bindProduct sets the name text and picks the same drawable for both
 * icons from the hot flag, but toggles visibility only on the recommend icon.
 */
package com.ralbetor.market.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.ProductRank;
import com.ralbetor.market.views.NoPaddingTextView;

import java.text.NumberFormat;

/**
 * 汇率tab
 */
public class TradeTabView extends LinearLayout {

	private NoPaddingTextView productName;
	private ImageView quanIcon;
	private NoPaddingTextView currentQuote;
	private ImageView upDownIcon;
	private ImageView wechatRecommendIcon;
	private ImageView wechatBottomIcon;
	private ImageView restIcon;
	private View rightLine;
	private boolean isHot;
	private boolean isRecommended;
	private RelativeLayout container;
	/**
	 * Configured in initView for exactly two decimals in the default locale, e.g. 1.5 formats as
	 * "1.50".
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();
	public TradeTabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.trade_tab_item_layout,
				this);
		setClipChildren(false);
		// One fifth of the screen width, e.g. 1080 px gives 216 px per tab.
		int width = (int) (ClickUtils.getScreenWidth(context) / 5F);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		productName = (NoPaddingTextView) findViewById(R.id.tv_product_name);
		quanIcon = (ImageView) findViewById(R.id.tv_quan);
		currentQuote = (NoPaddingTextView) findViewById(R.id.current_quote);
		upDownIcon = (ImageView) findViewById(R.id.iv_upOrDown);
		wechatRecommendIcon = (ImageView) findViewById(R.id.iv_wechat_recommend);
		wechatBottomIcon = (ImageView) findViewById(R.id.iv_wechat_bottom);
		restIcon = (ImageView) findViewById(R.id.iv_rest);
		rightLine = findViewById(R.id.rignt_line_view);
		container = (RelativeLayout) findViewById(R.id.tab_item_ly);
		container.setBackgroundResource(R.drawable.trade_tab_view_normal);

		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(2);
	}

	public void setUpView(ETProductEntity product) {
		bindProduct(product.id, product.name, false, false);
	}

	public void setUpView(ProductRank product) {
		// For ProductRank the type_code serves as the product key passed to bindProduct.
		bindProduct(product.type_code, product.product_name, false, false);
	}

	/**
	 * productSampleKey is not read here, and isRecommend is only stored; with hot false the
	 * recommend icon becomes INVISIBLE, which still takes up its space.
	 */
	public void bindProduct(String productSampleKey, String name, boolean hot,
			boolean isRecommend) {
		this.isHot = hot;
		this.isRecommended = isRecommend;
		wechatRecommendIcon.setImageResource(hot ? R.drawable.iv_product_hot
				: R.drawable.transfer_ali_pay);
		wechatBottomIcon.setImageResource(hot ? R.drawable.iv_product_hot
				: R.drawable.transfer_ali_pay);
		productName.setText(name);
		wechatRecommendIcon.setVisibility(hot ? VISIBLE : INVISIBLE);
	}
}
