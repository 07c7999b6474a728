/*
 * Shows a symbol's intraday minute chart and polls timeline data every five seconds while resumed.
 * It also overlays short-lived message markers delivered through EventBus. The symbol from
 * setSymbol is sent as the request id and picks the row in GlobalState.selectedProductPrice that
 * sets the base price. Each response goes through MinuteHourDataBuilder, and the resulting beans
 * and time labels are passed to MinuteHourView. Marker placement reads that view's geometry and
 * the builder's latest bean, so markers appear only after at least one load has built beans.
 */
package com.ralbetor.market.ui.trade.minute_hour.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralbetor.market.R;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.entity.TimelineBean;
import com.ralbetor.market.globals.AppConfig;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.trade.minute_hour.util.MinuteHourDataBuilder;
import com.ralbetor.market.ui.trade.minute_hour.views.LightSpotMarkerView;
import com.ralbetor.market.ui.trade.minute_hour.views.MinuteHourView;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.RxSchedulers;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页分时图
 */
public class HomeMinuteHourFragment extends CommonFragment {

    private View rootView;
    private MinuteHourView minuteHourView;
    private MinuteHourDataBuilder dataBuilder;
    private ProgressBar loadingProgress;
    private String symbol;
    private Handler handler = new Handler();
    /**
     * Base price from the last matching price row, stored as a string. It keeps its old value
     * across polls when no row matches.
     */
    private String basePrice;
    private RelativeLayout lightSpotLayout;
    private RelativeLayout disconnectLayout;
    /**
     * Copied from AppConfig.appKey. The builder uses it to choose averaging precision, and
     * onEventMainThread uses it to choose the message key.
     */
    private String marketType;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view returns the same hierarchy with the
        // fields set in initViews.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_minute_line, null);
            initViews();
        }
        return rootView;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    private void initViews() {
        marketType = AppConfig.appKey;
        dataBuilder = new MinuteHourDataBuilder();
        minuteHourView = (MinuteHourView) rootView.findViewById(R.id.minute_hour_view);
        lightSpotLayout = (RelativeLayout) rootView.findViewById(R.id.light_spot_ly);
        disconnectLayout = (RelativeLayout) rootView.findViewById(R.id.rl_internet_disconnection);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Drops any marker still shown, because onEventMainThread adds a marker only while this
        // layout is empty.
        if (lightSpotLayout != null) {
            lightSpotLayout.removeAllViews();
        }
        // Registration pairs with the unregister call in onPause, so events are handled only while
        // resumed. Posting the runnable starts an immediate load.
        EventBus.getDefault().register(this);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Stops the loop; otherwise the runnable would keep rescheduling itself after the pause.
        handler.removeCallbacks(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadTimeline();
            // Reschedules itself, giving one request every five seconds until its callbacks are
            // removed.
            handler.postDelayed(this, 5 * 1000);
        }
    };

    public void loadTimeline() {
        // The spinner shows only while no beans have been built, so later polls refresh without
        // it.
        if (dataBuilder.getBeans() != null && dataBuilder.getBeans().size() == 0)
            loadingProgress.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "timeline");
        map.put("id", symbol);
        map.put("quantity", 100);
        HttpClientManager.getInstance().createApiService()
                .getTimelineData(HttpRequestFactory.buildParams(map))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<TimelineBean>() {
                    @Override
                    public void onSuccess(TimelineBean timelineBean) {
                        if (timelineBean != null) {

                            loadingProgress.setVisibility(View.GONE);

                            if (GlobalState.selectedProductPrice != null) {
                                // Only rows with at least seven entries whose first entry equals
                                // symbol are used. The loop does not stop at a match, so the last
                                // matching row sets basePrice.
                                for (List<String> priceList : GlobalState.selectedProductPrice.getPrices()) {
                                    if (priceList == null || priceList.size() < 7
                                            || priceList.get(0) == null || !priceList.get(0).equals(symbol))
                                        continue;

                                    Float price;
                                    // Uses entry 4, falls back to entry 3, and uses 0 when both
                                    // are empty. A non-numeric entry throws here, outside the try
                                    // below.
                                    if (!TextUtils.isEmpty(priceList.get(4))) {
                                        price = Float.parseFloat(priceList.get(4));
                                    } else if (!TextUtils.isEmpty(priceList.get(3))) {
                                        price = Float.parseFloat(priceList.get(3));
                                    } else {
                                        price = 0f;
                                    }
                                    // Tradable symbols use the price as is; others divide it by
                                    // 10, so 3520 becomes "352.0".
                                    if (GlobalState.isTradableType(symbol)) {
                                        basePrice = String.valueOf(price);
                                    } else {
                                        basePrice = String.valueOf(price / 10);
                                    }
                                }

                            }
                            // A failure parsing basePrice or building is only logged, and the
                            // disconnect layout is then left as it was.
                            try {
                                dataBuilder.build(timelineBean, marketType, basePrice);
                                minuteHourView.setData(dataBuilder.getBeans(), marketType, dataBuilder.getTimes(), Double.parseDouble(basePrice));
                                disconnectLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Logger.error(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMessage) {
                        // A failure shows the spinner again; the next scheduled poll retries.
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 显示 光点
     */
    public void onEventMainThread(JSONObject market) {
        // EventBus calls this on the main thread for each posted JSONObject. Any exception,
        // including a missing direction key, is swallowed by the empty catch, so no marker is
        // shown.
        try {
            if (market == null)
                return;
            String content = "";

            // A non-empty msg is taken only for XAG1; other types are then left with empty content
            // and return. The marketType + "msg" key is read only when msg is absent or empty.
            if (market.has("msg") && !TextUtils.isEmpty(market.getString("msg"))) {
                if (TextUtils.equals("XAG1", marketType)) {
                    content = market.getString("msg");
                }

            } else if (market.has(marketType + "msg")) {
                content = market.getString(marketType + "msg");
            }

            if (TextUtils.isEmpty(content) || dataBuilder.getBeans() == null || dataBuilder.getBeans().size() <= 0 || minuteHourView == null)
                return;

            // isAttachedToWindow exists from API 19, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= 19 && !minuteHourView.isAttachedToWindow())
                return;

            // Only one marker is shown at a time; events that arrive while one is visible are
            // dropped.
            if (lightSpotLayout.getChildCount() != 0)
                return;

            final float trueWidht = minuteHourView.getTrueWidth();
            float heght = minuteHourView.getExcludeTimeHeight();
            float xUnit = minuteHourView.getxUnit();
            if (xUnit == 0 || trueWidht == 0 || heght == 0)
                return;

            float widthHalf = trueWidht / 2.0f;
            float heightHalf = heght / 2.0f;
            // The marker anchors at the latest point. x is the bean count times the per-point
            // width, and y is the chart y of the last bean's price.
            float x = dataBuilder.getBeans().size() * xUnit;
            float y = (float) minuteHourView.priceToY(dataBuilder.getBeans().get(dataBuilder.getBeans().size() - 1).getPrice());

            final LightSpotMarkerView markerView = new LightSpotMarkerView(rootView.getContext(), content);
            // 按光点所在象限选择标记的朝向
            if (x >= widthHalf && y <= heightHalf) {
                // Upper right: the marker extends left of the point and is centred on it
                // vertically. With measured width 200 and height 40 at x=300, y=50, it lands at
                // x=120, y=30.
                markerView.setScaleType(1);

                x = x - markerView.getMeasuredWidth() + (markerView.getMeasuredHeight() >> 1);
                y = y - (markerView.getMeasuredHeight() >> 1);
            } else if (x < widthHalf && y <= heightHalf) {
                // Upper left: the marker extends right, shifted left and up by half its height.
                markerView.setScaleType(2);
                x = x - (markerView.getMeasuredHeight() >> 1);
                y = y - (markerView.getMeasuredHeight() >> 1);
            } else if (x <= widthHalf && y > heightHalf) {
                // Lower quadrants subtract the full height and add back half of it. For a height
                // of 41 this gives y minus 21.
                markerView.setScaleType(3);
                x = x - (markerView.getMeasuredHeight() >> 1);
                y = y - markerView.getMeasuredHeight() + (markerView.getMeasuredHeight() >> 1);
            } else if (x >= widthHalf && y > heightHalf) {
                // Lower right: the horizontal shift matches type 1 and the vertical shift matches
                // type 3.
                markerView.setScaleType(4);
                x = x - markerView.getMeasuredWidth() + (markerView.getMeasuredHeight() >> 1);
                y = y - markerView.getMeasuredHeight() + (markerView.getMeasuredHeight() >> 1);
            }

            // Offsets x by the view's left price-text width before it is used as the left margin.
            float offsetX = x + minuteHourView.getmLeftPriceTextWidth();

            markerView.updateMessage(content, market.getString("direction"));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) offsetX, (int) y, 0, 0);
            lightSpotLayout.addView(markerView, layoutParams);
            // Removes this marker after 4 seconds, which frees the layout for the next event.
            lightSpotLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    lightSpotLayout.removeView(markerView);
                }
            }, 4 * 1000);

        } catch (Exception e) {

        }

    }
}
