/*
 * Loads candlestick data for one product and interval and feeds it to a KChartView. onCreate reads
 * the interval, product id, night flag and type code from the arguments, and initViews hands the
 * interval and type code to the chart and attaches a KlineChartAdapter. onVisible and event 68
 * call requestKline, which stores the response in klineData and calls refreshChart. refreshChart
 * turns the raw rows into KlineEntry objects, computes derived values and passes the entries to
 * the adapter. Event 34 and onResume apply the night or day background, and the fragment is
 * registered with EventBus only between onResume and onPause.
 */
package com.ralbetor.market.ui.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.KlineBean;
import com.ralbetor.market.globals.AppConfig;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.DateUtils;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.views.PagerFragment;
import com.ralbetor.market.views.ckchart.KChartView;
import com.ralbetor.market.views.ckchart.KlineChartAdapter;
import com.ralbetor.market.views.ckchart.KlineDataHelper;
import com.ralbetor.market.views.ckchart.KlineEntry;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class KLineFragment extends PagerFragment {

    private String klineType;
    private String productId;
    private boolean nightMode;
    private KChartView chartView;
    private KlineChartAdapter chartAdapter;
    private ProgressBar loadingBar;
    /**
     * Last response. It is cleared at the start of each request and set only in onSuccess.
     */
    private KlineBean klineData;
    private String typeCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_professional_kline;
    }

    @Override
    protected void initViews(View rootView) {
        loadingBar = (ProgressBar) getContentView().findViewById(R.id.loading_progress);
        chartView = (KChartView) getContentView().findViewById(R.id.ly_professional_kline);
        chartView.setKlineType(klineType, typeCode);
        chartAdapter = new KlineChartAdapter();
        chartView.setAdapter(chartAdapter);
        // Sets the chart's over-scroll range to 100 dp, converted to pixels for the current screen
        // density.
        chartView.setOverScrollRange(ClickUtils.dp2px(getContext(), 100.0F));

    }

    /**
     * Arguments are read here, before initViews, because initViews passes klineType and typeCode to
     * the chart. An empty or missing "typeCode" falls back to AppConfig.appKey.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            klineType = bundle.getString("type");
            nightMode = bundle.getBoolean("is_night");
            productId = bundle.getString("product_id");
            try {
                typeCode = bundle.getString("typeCode");
                if(TextUtils.isEmpty(typeCode)){
                    typeCode = AppConfig.appKey;
                }
            }catch (Exception e){
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        requestKline();
    }

    private void requestKline(){
        // Cleared first so that a failed request leaves no rows from an earlier product or
        // interval in klineData.
        klineData = null;
        Map<String, Object> params = new HashMap<>();
        params.put("type", klineType);
        params.put("id", productId);
        // Asks for 500 candles. The map is passed through HttpRequestFactory.buildParams before it
        // reaches the API.
        params.put("quantity", 500);
        HttpClientManager.getInstance().createApiService().getKlineData(HttpRequestFactory.buildParams(params))
                .compose(RxSchedulers.<KlineBean>applySchedulers())
                .subscribe(new ApiObserver<KlineBean>() {
                    @Override
                    public void onApiError(int code, String msg) {
                        // A failed request hides the spinner and shows the server message if there
                        // is one. The chart keeps its previous data.
                        loadingBar.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onSuccess(KlineBean bean) {
                        klineData = bean;
                        refreshChart();
                    }
                });
    }

    private void refreshChart(){
        // Each row is a list of strings. A 5-item row is [date, open, high, low, close], and its
        // date is used as given. A 6-item row carries a millisecond timestamp at index 5, which is
        // formatted here. Rows of any other length are skipped.
        if(null != klineData && null != klineData.getArraydata() && klineData.getArraydata().size() > 0){
            List<KlineEntry> data = new ArrayList<>();
            for(int i = 0; i < klineData.getArraydata().size(); i++){
                KlineEntry entry = new KlineEntry();
                List<String> kItem = (List) klineData.getArraydata().get(i);
                if(kItem.size() == 5){
                    entry.date = kItem.get(0);
                    entry.open = Float.valueOf(kItem.get(1));
                    entry.high = Float.valueOf(kItem.get(2));
                    entry.low = Float.valueOf(kItem.get(3));
                    entry.close = Float.valueOf(kItem.get(4));
                    data.add(entry);
                }else if(kItem.size() == 6){
                    // Intraday timestamps are moved forward by one interval length before
                    // formatting. For example, with "kline_hour" a timestamp of 7200000 becomes
                    // 10800000. Day candles and unknown types use the timestamp unchanged.
                    if(klineData.getType().equals("kline_hour")){
                        entry.date = DateUtils.formatMinuteTimestamp(String.valueOf(Long.parseLong(kItem.get(5)) + 3600000L));//1小时
                    }else if(klineData.getType().equals("kline_five")){
                        entry.date = DateUtils.formatMinuteTimestamp(String.valueOf(Long.parseLong(kItem.get(5)) + 300000L));//5分钟
                    }else if(klineData.getType().equals("kline_one")){
                        entry.date = DateUtils.formatMinuteTimestamp(String.valueOf(Long.parseLong(kItem.get(5)) + 60000L));//1分钟
                    }else if(klineData.getType().equals("kline_quarter")){
                        entry.date = DateUtils.formatMinuteTimestamp(String.valueOf(Long.parseLong(kItem.get(5)) + 900000L));//15分钟
                    }else if(klineData.getType().equals("kline_halfhour")){
                        entry.date = DateUtils.formatMinuteTimestamp(String.valueOf(Long.parseLong(kItem.get(5)) + 1800000L));//30分钟
                    }else if(klineData.getType().equals("kline_fourHour")){
                        entry.date = DateUtils.formatMinuteTimestamp(String.valueOf(Long.parseLong(kItem.get(5)) + 14400000L));//4小时
                    }else if(klineData.getType().equals("kline_day")){
                        entry.date = DateUtils.formatDayTimestamp(kItem.get(5));
                    }else{
                        entry.date = DateUtils.formatMinuteTimestamp(kItem.get(5));
                    }

                    entry.open = Float.valueOf(kItem.get(1));
                    entry.high = Float.valueOf(kItem.get(2));
                    entry.low = Float.valueOf(kItem.get(3));
                    entry.close = Float.valueOf(kItem.get(4));
                    data.add(entry);
                }
            }
            // Derived values are computed over the whole list before the adapter sees it, so
            // setData receives complete entries.
            KlineDataHelper.calculate(data);
            chartAdapter.setData(data);
            loadingBar.setVisibility(View.GONE);
        }else{
            // With no usable rows the spinner stays visible instead of an empty chart being drawn.
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle event) {
        super.onEvent(eventType, event);
        switch (eventType){
            // Event 34 restyles the chart only when it carries "IS_NIGHT". It also updates
            // nightMode, so onResume reapplies the latest value.
            case 34:
                if (event.containsKey("IS_NIGHT")) {
                    Boolean night = event.getBoolean("IS_NIGHT");
                    nightMode = night;
                    if (chartView != null) {
                        chartView.setTabBackground(night);
                    }
                }
                break;
            // Shows the spinner and clears the shared latestPriceList on ProductDetailActivity_K.
            // It switches to the product id in the event when one is present, then fetches again
            // with the current interval.
            case 68://更新最新的行情
                loadingBar.setVisibility(View.VISIBLE);
                ProductDetailActivity_K.latestPriceList = null;
                if(event.containsKey("product_id")){
                    productId = event.getString("product_id");
                }
                requestKline();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("KLineFragment");
        if (chartView != null) {
            chartView.setTabBackground(nightMode);
        }
        // The guard is needed because EventBus rejects registering the same subscriber twice.
        // onPause unregisters, so EventBus delivers to this fragment only while it is resumed.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("KLineFragment");
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
