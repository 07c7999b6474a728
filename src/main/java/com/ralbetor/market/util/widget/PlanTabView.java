/*
 * Tab item that inflates plan_tab_item_layout into itself and fills the screen width. Setters show
 * the title, toggle the live marker, and show an unread count unless it is empty or "0".
 */
package com.ralbetor.market.util.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;

/**
 * 计划roll标签
 */
public class PlanTabView extends LinearLayout {

	private TextView titleView, unreadView;
	private TextView liveView;
	private View dividerView;
	private Context mContext;
	/**
	 * Width is screen width divided by this ratio; at 1 a tab is exactly one screen wide, e.g.
	 * 1080 px.
	 */
	private float widthRatio = 1;
	private RelativeLayout tabLayout;

	public PlanTabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.plan_tab_item_layout,
				this);
		setClipChildren(false);
		int width = (int) (ClickUtils.getScreenWidth(context) / widthRatio);
		// These are LinearLayout.LayoutParams, inherited from this class, with full parent height.
		LayoutParams params = new LayoutParams(width,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		titleView = (TextView) findViewById(R.id.tv_product_name);
		liveView = (TextView) findViewById(R.id.iv_living);
		unreadView = (TextView) findViewById(R.id.tv_unRead);
		tabLayout = (RelativeLayout) findViewById(R.id.tab_item_ly);
		dividerView = findViewById(R.id.rignt_line_view);
	}

	public void setTitle(String restime) {
		titleView.setText(restime);
	}

	public void setLiveing(boolean isLive) {
		if (isLive)
			liveView.setVisibility(View.VISIBLE);
		else
			liveView.setVisibility(View.GONE);
	}

	public void setUnReadNum(String numberOfRead) {

		// Only the exact strings "" and "0" (or null) hide the badge; "3" is shown as-is, and "00"
		// would also be shown.
		if (TextUtils.isEmpty(numberOfRead) || TextUtils.equals("0", numberOfRead)) {
			unreadView.setVisibility(View.GONE);
		} else {
			unreadView.setVisibility(View.VISIBLE);
			unreadView.setText(numberOfRead);
		}
	}


}
