/*
 * Shows an intraday price chart for one type code and keeps it current while the fragment is
 * visible. onVisible starts a loop that fetches the timeline every 10 seconds and registers on
 * EventBus, and onInvisible stops both. Each response replaces the stored timeline, is built into
 * beans by MinuteHourDataBuilder and drawn by MinuteHourView. Message type 33 redraws with the
 * latest live quote from ProductDetailActivity_K.latestPriceList. Bus events add short-lived spot
 * markers from JSON pushes, feed the lightning view from price lists and BoltEvents, and switch
 * the chart's rest state.
 */
package com.ralbetor.market.ui.trade.minute_hour.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.LightRestEvent;
import com.ralbetor.market.entity.TimelineBean;
import com.ralbetor.market.event.BoltEvent;
import com.ralbetor.market.globals.AppConfig;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.ui.trade.minute_hour.util.MinuteHourDataBuilder;
import com.ralbetor.market.ui.trade.minute_hour.views.CrossView;
import com.ralbetor.market.ui.trade.minute_hour.views.LightSpotMarkerView;
import com.ralbetor.market.ui.trade.minute_hour.views.MinuteHourView;
import com.ralbetor.market.util.DateUtils;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.views.PagerFragment;
import com.ralbetor.market.views.lightning.LightningView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MinuteHourFragment extends PagerFragment {
    private MinuteHourDataBuilder dataProvider;
    private String priceScale;
    private TimelineBean timeline;
    private RelativeLayout lightSpotLayout;
    private MinuteHourView minuteHourView;
    private LightningView lightningView;
    private CrossView crossView;
    private RelativeLayout disconnectionLayout;
    private ProgressBar loadingProgress;
    /**
     * Set by any List<String> event, even a null or empty one, and never cleared here; until then
     * BoltEvent prices are not pushed to the lightning view.
     */
    private boolean listReceived;
    private String typeCode;

    /**
     * A no-argument Handler uses the looper of the thread that constructs the fragment, so
     * refreshRunnable and its requests run there.
     */
    private Handler handler = new Handler();
    /**
     * The runnable posts itself again after each request, so one post starts a 10-second loop that
     * lasts until removeCallbacks in onInvisible.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestTimeline();
            handler.postDelayed(this, 10000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minute_line;
    }

    @Override
    protected void initViews(View savedInstanceState) {
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.typeCode = getArguments().getString("typeCode");
        }
        // An empty or missing "typeCode" argument falls back to AppConfig.appKey, so typeCode is
        // set before bindViews uses it.
        if (TextUtils.isEmpty(typeCode)) {
            this.typeCode = AppConfig.appKey;
        }
    }

    /**
     * dataProvider is created here, before the first requestTimeline, because requestTimeline
     * reads its bean list to decide whether to show the spinner.
     */
    private void bindViews() {
        dataProvider = new MinuteHourDataBuilder();
        minuteHourView = (MinuteHourView) getContentView().findViewById(R.id.minute_hour_view);
        lightningView = (LightningView) getContentView().findViewById(R.id.anim_line_view);
        // The lightning view gets its type code before MinuteHourView takes it, and the cross view
        // is bound with the same code.
        lightningView.setTypeCode(typeCode);
        minuteHourView.setLightingView(lightningView);
        crossView = (CrossView) getContentView().findViewById(R.id.cross_view);
        minuteHourView.bindCrossView(crossView, typeCode);
        lightSpotLayout = (RelativeLayout) getContentView().findViewById(R.id.light_spot_ly);
        disconnectionLayout = (RelativeLayout) getContentView().findViewById(R.id.rl_internet_disconnection);
        loadingProgress = (ProgressBar) getContentView().findViewById(R.id.loading_progress);
        ((TextView) getContentView().findViewById(R.id.tv_net_error)).setText("网络无法连接,点击重新加载");
        // Tapping the disconnection layout retries the fetch; a later successful redraw hides it
        // again.
        disconnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                requestTimeline();
            }
        });
        // This first fetch runs when the views are bound, whether or not the polling loop has
        // started.
        requestTimeline();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Posting at once (not delayed) makes the first polling request run right away.
        handler.post(refreshRunnable);
        // The isRegistered check keeps repeated visibility changes from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (lightSpotLayout != null) {
            // Clears markers left from before, which also frees the one-marker slot checked in the
            // JSON handler.
            lightSpotLayout.removeAllViews();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        handler.removeCallbacks(refreshRunnable);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The spinner appears only while the builder holds a non-null but empty bean list, so later
     * refreshes over a drawn chart do not show it.
     */
    private void requestTimeline() {
        if (this.dataProvider.getBeans() != null && this.dataProvider.getBeans().size() == 0) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        final Map<String, Object> map = new HashMap<>();
        map.put("type", "timeline_today");
        // The request id is the stored "product_activity_id", or an empty string if none is
        // stored.
        map.put("id", SpUtils.getString(getActivity(), "product_activity_id", ""));

        HttpClientManager.getInstance()
                .createApiService()
                .getTimelineData(HttpRequestFactory.buildParams(map))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<TimelineBean>() {
                    @Override
                    public void onSuccess(TimelineBean response) {
                        // Each response replaces the whole timeline, dropping any live points
                        // appended by type 33 calls.
                        timeline = response;
                        updateChart(true);
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMsg) {
                        loadingProgress.setVisibility(View.GONE);
                        disconnectionLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * With needRefreshView false (type 33), the chart redraws only when a live point was appended.
     * A null or empty timeline only hides the spinner and leaves the chart as it was.
     */
    private void updateChart(boolean needRefreshView) {
        if (timeline == null || timeline.getArraydata() == null || timeline.getArraydata().size() == 0) {
            loadingProgress.setVisibility(View.GONE);
        } else {
            // The live quote is appended only when latestPriceList has at least 7 entries and entry 0
            // equals the timeline id. Entry 2 is used as the price. Each call appends one more
            // [time, price] pair to the same timeline object until the next response replaces it,
            // so repeated command 33 calls keep growing it.
            if (ProductDetailActivity_K.latestPriceList != null && ProductDetailActivity_K.latestPriceList.size() >= 7
                    && (timeline != null && timeline.getArraydata() != null && timeline.getArraydata().size() != 0)
                    && ProductDetailActivity_K.latestPriceList.get(0).equals(timeline.getId() + "")) {
                List<String> list = new ArrayList<>();
                // The new point's time is the current clock formatted by
                // DateUtils.formatTimeOfDay.
                list.add(DateUtils.formatTimeOfDay(System.currentTimeMillis() + ""));
                list.add(ProductDetailActivity_K.latestPriceList.get(2));
                timeline.getArraydata().add(list);
                needRefreshView = true;
            }
            if (needRefreshView) {
                loadingProgress.setVisibility(View.GONE);
                try {
                    // priceScale is read again from GlobalState.pendingPayUrl on every redraw and
                    // parsed as a double. A null or non-numeric value throws, so the catch below
                    // skips the chart update and the disconnection layout keeps its state.
                    priceScale = GlobalState.pendingPayUrl;
                    dataProvider.build(timeline, typeCode, priceScale);
                    minuteHourView.setData(dataProvider.getBeans(), typeCode, dataProvider.getTimes(), Double.parseDouble(priceScale));
                    disconnectionLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Build or parse failures are only logged; the previous chart stays on screen.
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * 接收消息推送 有变化的信息
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onEventMainThread(JSONObject object) {
        // Text choice: a non-empty "msg" is used only when typeCode is "XAG1". Otherwise the key
        // typeCode + "msg" is read, such as "HG_NImsg" for "HG_NI". If "msg" is non-empty and the
        // type is not XAG1, info stays empty and nothing is shown.
        try {
            if (object != null) {
                String info = "";
                if (object.has("msg") && !TextUtils.isEmpty(object.getString("msg"))) {
                    if (TextUtils.equals("XAG1", typeCode)) {
                        info = object.getString("msg");
                    }
                } else if (object.has(typeCode + "msg")) {
                    info = object.getString(typeCode + "msg");
                }
                if (!TextUtils.isEmpty(info)) {
                    // A marker needs drawn chart data, because its position comes from the last
                    // bean.
                    if (dataProvider.getBeans() != null && dataProvider.getBeans().size() > 0 && minuteHourView != null) {
                        // On API 19 and later, a push that arrives while the chart is detached is
                        // dropped.
                        if (Build.VERSION.SDK_INT >= 19 && !minuteHourView.isAttachedToWindow()) {
                            return;
                        }
                        // Only one marker shows at a time; pushes that arrive while one is visible
                        // are ignored.
                        if (this.lightSpotLayout.getChildCount() == 0 && getContentView() != null) {
                            float chartWidth = minuteHourView.getTrueWidth();
                            float viewHeight = minuteHourView.getExcludeTimeHeight();
                            float xUnit = minuteHourView.getxUnit();
                            // A zero width, height or unit means the chart has not been laid out
                            // yet, so there is no position to place the marker at.
                            if (xUnit == 0 || chartWidth == 0 || viewHeight == 0)
                                return;

                            float halfWidth = chartWidth / 2;
                            float halfHeight = viewHeight / 2;

                            // x is bean count times the unit width, for example 120 beans × 2.5 =
                            // 300.
                            float translationX = dataProvider.getBeans().size() * xUnit;
                            float translationY = (float) minuteHourView.priceToY(dataProvider.getBeans().get(dataProvider.getBeans().size() - 1).getPrice());
                            // The marker measures itself in its constructor, so its measured width
                            // and height can be used right away.
                            final LightSpotMarkerView marker = new LightSpotMarkerView(getContentView().getContext(), info);
                            // The quadrant picks the flip and the offset. With width 600 and
                            // height 400, x 300 and y 150 give type 1 (upper right): the marker
                            // shifts left by its width minus half its height and up by half its
                            // height, so its ripple end sits on the point. Exactly x = 300 with y
                            // > 200 matches type 3 first.
                            if (translationX >= halfWidth && translationY <= halfHeight) {
                                marker.setScaleType(1);
                                translationX = translationX - marker.getMeasuredWidth() + (marker.getMeasuredHeight() >> 1);
                                translationY = translationY - (marker.getMeasuredHeight() >> 1);
                            } else if (translationX < halfWidth && translationY <= halfHeight) {
                                marker.setScaleType(2);
                                translationX = translationX - (marker.getMeasuredHeight() >> 1);
                                translationY = translationY - (marker.getMeasuredHeight() >> 1);
                            } else if (translationX <= halfWidth && translationY > halfHeight) {
                                marker.setScaleType(3);
                                translationX = translationX - (marker.getMeasuredHeight() >> 1);
                                translationY = translationY - marker.getMeasuredHeight() + (marker.getMeasuredHeight() >> 1);
                            } else if (translationX >= halfWidth && translationY > halfHeight) {
                                marker.setScaleType(4);
                                translationX = translationX - marker.getMeasuredWidth() + (marker.getMeasuredHeight() >> 1);
                                translationY = translationY - marker.getMeasuredHeight() + (marker.getMeasuredHeight() >> 1);
                            }

                            // The chart's left price-text width is added to x, the same offset
                            // CrossView adds to its vertical line.
                            translationX = translationX + minuteHourView.getmLeftPriceTextWidth();
                            // A missing "direction" key throws before the marker is added, and the
                            // catch below swallows it.
                            marker.updateMessage(info, object.getString("direction"));

                            // -2 is WRAP_CONTENT in both directions; the position is set only
                            // through the top and left margins.
                            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(-2, -2);
                            relParams.setMargins((int) translationX, (int) translationY, 0, 0);
                            this.lightSpotLayout.addView(marker, relParams);

                            // Removing the marker after 4 seconds also frees the one-marker slot.
                            this.lightSpotLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lightSpotLayout.removeView(marker);
                                }
                            }, 4000);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the chart's rest flag changes here; the lightning view is untouched.
     */
    public void onEventMainThread(LightRestEvent event) {
        if (minuteHourView != null && event != null) {
            minuteHourView.setIsRest(event.isRest());
        }
    }

    /**
     * A rest event hides the lightning view, but nothing here shows it again. Prices are pushed
     * only after a list has arrived.
     */
    public void onEventMainThread(BoltEvent event) {
        if (minuteHourView != null && event != null) {
            minuteHourView.setIsRest(event.isRest());
            if (event.isRest() && lightningView != null && lightningView.getVisibility() == View.VISIBLE) {
                lightningView.setVisibility(View.GONE);
            }
        }
        if (listReceived && event != null) {
            if (lightningView != null)
                lightningView.pushValue(event.getCurrentPrice());
        }
    }

    /**
     * Any list event, even an empty one, sets listReceived, but only a non-empty list replaces the
     * lightning view's values.
     */
    public void onEventMainThread(List<String> list) {
        listReceived = true;
        if (list != null && list.size() > 0) {
            if (lightningView != null)
                lightningView.setValues(list);
        }
    }


    @Override
    public void onEvent(int msgType, Bundle data) {
        super.onEvent(msgType, data);
        // 21 and 57 fetch the timeline again, and 33 redraws from the stored timeline plus the
        // live quote, with no request.
        switch (msgType) {
            case 21:
                requestTimeline();
                break;
            case 33:
                updateChart(false);
                break;
            case 57:
                requestTimeline();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics page end here pairs with the page start in onResume.
        MobclickAgent.onPageEnd("MinuteHourFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MinuteHourFragment");
    }
}
