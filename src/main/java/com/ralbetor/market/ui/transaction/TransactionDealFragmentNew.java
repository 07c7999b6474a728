/*
 * Shows a paged list of closed deal records for a start and end time, with a row count and a
 * summed profit or loss. onCreateView inflates the layout once and sets a default time window.
 * onResume, the date picker and onEvent each reset page to 0 and call loadDeals, while pulling up
 * at the list's end increments page and loads the next page. loadDeals posts an encrypted JSON
 * request, and its observer replaces or appends adapter rows, or steps page back on an error.
 * startTime, endTime and page are shared state that loadDeals reads, so they must be set before it
 * runs.
 */
package com.ralbetor.market.ui.transaction;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.DealCloseWareHouseAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.DateUtils;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDealFragmentNew extends CommonFragment {

    @BindView(R.id.txt_start_data)
    TextView txtStartData;

    @BindView(R.id.txt_end_data)
    TextView txtEndData;

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mListView;

    @BindView(R.id.txt_all_Profit_loss)
    TextView txtAllProfitLoss;

    @BindView(R.id.txt_nums)
    TextView txtNums;

    @BindView(R.id.txt_data_goto)
    TextView txtDataGoto;

    @BindView(R.id.home_bottom_empty_tv)
    TextView mEmpty;

    @BindView(R.id.ll_no_data)
    LinearLayout mEmptyLayout;


    private DealCloseWareHouseAdapter dealAdapter;
    private View rootView;
    private TimePickerView timePicker;
    /**
     * Unix seconds held as a decimal string and sent as open_time; the picker rewrites it to
     * 00:00:00 of the chosen day.
     */
    private String startTime;
    /**
     * Unix seconds held as a decimal string and sent as close_time; the picker rewrites it to
     * 23:59:59 of the chosen day.
     */
    private String endTime;
    /*页码*/
    private int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 只在第一次创建时加载布局并初始化列表
        if (rootView == null) {
            // Inflating with a null parent means the layout's root layout params are not resolved
            // against container.
            rootView = inflater.inflate(R.layout.fragment_transaction_deal_new, null);
            ButterKnife.bind(this, rootView);
            initListView();
        }
        // Default window, in seconds: the end is now plus 24 hours and the start is now minus 144
        // hours (six days). With now = 1,000,000 s, end is 1,086,400 and start is 481,600. This
        // runs on every onCreateView, so a reused view also gets its range reset.
        endTime = (System.currentTimeMillis() / 1000 + 3600 * 24) + "";
        startTime = (System.currentTimeMillis() / 1000 - 3600 * 144) + "";
        updateDateText();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing, paired with onPageEnd in onPause under the same name string.
        MobclickAgent.onPageStart("TransactionDealFragmentNew");
        // Each resume restarts from the first page, so coming back replaces the rows instead of
        // appending to them.
        page = 0;
        loadDeals();
    }

    private void initListView() {
        //适配器初始化
        dealAdapter = new DealCloseWareHouseAdapter();
        //模式设置为只上拉
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setAdapter(dealAdapter);
        // Only the pull-up callback does work, because the mode allows pulling from the end only.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.error("上拉");
                // page is increased before the request; onApiError steps it back if this load
                // fails.
                page++;
                loadDeals();
            }
        });
    }

    private void updateDateText() {
        // The end label reads 今天 instead of a date, and both onViewClicked and the picker callback
        // check for that exact text.
        txtEndData.setText("今天");
        // showDatePicker later splits this label on '-' into year, month and day, so the formatted
        // text must keep that shape.
        txtStartData.setText(DateUtils.formatSecondsTimestamp(String.valueOf(startTime)));
    }

    /*成交记录*/
    private void loadDeals() {
        // The request body holds the time window, a zero-based page number and a fixed page size
        // of 20; the JSON string is encrypted by RequestEncryptor before it goes to getOrderBills.
        JSONObject object = new JSONObject();
        try {
            object.put("open_time", startTime);
            object.put("close_time", endTime);
            object.put("page", page);
            object.put("page_size", 20);

            // The callbacks read the page field at response time, not the value that was sent, so
            // a page change made in between affects how the response is applied.
            HttpClientManager.getInstance().createApiService().getOrderBills(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                        @Override
                        public void onSuccess(List<DealCloseWareHouseEntity> data) {
                            int sum = 0;
                            // The pull-to-refresh indicator is stopped first, whatever the
                            // outcome.
                            mListView.onRefreshComplete();
                            if (data != null && data.size() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                                mEmptyLayout.setVisibility(View.GONE);
                                List<DealCloseWareHouseEntity> newList = new ArrayList<>();
                                for (DealCloseWareHouseEntity entity : data) {
                                    // Rows with type 2 are dropped before display, so txtNums
                                    // counts only the rows that are kept.
                                    if (entity.type != 2)
                                        newList.add(entity);
                                }
                                // Page 0 replaces the adapter contents; later pages append to
                                // them.
                                if (page == 0) {
                                    dealAdapter.setData(newList);
                                } else {
                                    dealAdapter.addData(newList);//续加数据
                                }
                                txtNums.setText(dealAdapter.getCount() + "");
                                // The total is summed over every row the adapter holds, not just
                                // this page, with close_profit parsed as an int. For example, rows
                                // of 150 and -200 sum to -50, which takes the negative branch
                                // below.
                                for (DealCloseWareHouseEntity bean : dealAdapter.getData()) {
                                    sum += Integer.valueOf(bean.close_profit);
                                }
                                // The colour follows the sign: positive uses color_f74f54,
                                // negative uses color_0cb46a and zero uses color_333333. The int
                                // sum is passed to setPriceTextCents as a float.
                                if (sum > 0) {
                                    TextFormatUtils.setPriceTextCents(getContext(), txtAllProfitLoss, R.color.color_f74f54, Float.valueOf(sum));
                                } else if (sum < 0) {
                                    TextFormatUtils.setPriceTextCents(getContext(), txtAllProfitLoss, R.color.color_0cb46a, Float.valueOf(sum));
                                } else {
                                    TextFormatUtils.setPriceTextCents(getContext(), txtAllProfitLoss, R.color.color_333333, Float.valueOf(sum));
                                }
                            } else {
                                // An empty first page clears the rows, count and total and shows
                                // the empty layout; an empty later page keeps the rows and only
                                // shows a toast.
                                if (page == 0) {
                                    dealAdapter.clearData();
                                    txtNums.setText(dealAdapter.getCount() + "");
                                    txtAllProfitLoss.setText("****");
                                    mListView.setVisibility(View.GONE);
                                    mEmptyLayout.setVisibility(View.VISIBLE);
                                    mEmpty.setText("暂时还没有记录哦~~");
                                } else {
                                    ToastUtils.show("没有更多数据");
                                }
                            }
                        }

                        @Override
                        public void onApiError(int error, String errorMsg) {
                            // On an error for a later page the loaded rows stay and the page
                            // number steps back. On the first page the list, count and total are
                            // cleared.
                            mListView.onRefreshComplete();
                            if (page > 0) {
                                page--;
                            } else {
                                dealAdapter.clearData();
                                txtNums.setText(dealAdapter.getCount() + "");
                                txtAllProfitLoss.setText("****");
                            }
                        }
                    });
        } catch (JSONException e) {
            // When building the JSON fails, no request is sent and the list keeps its current
            // state.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.txt_start_data, R.id.txt_end_data})
    public void onViewClicked(View view) {
        //防止重复点击
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.txt_start_data://开始时间
                UmengTracker.onEvent(getActivity(), UmengEnum.DEAL_MAKE_DATE);
                // Type 0 marks the start side; the picked date is written to the label that is
                // passed in.
                showDatePicker(txtStartData.getText().toString().trim(), 0, txtStartData);
                break;
            case R.id.txt_end_data://结束时间
                UmengTracker.onEvent(getActivity(), UmengEnum.DEAL_MAKE_DATE);
                // While the end label reads 今天 it is not a parseable date, so today's seconds are
                // formatted into one before the picker opens.
                if (txtEndData.getText().toString().trim().equals("今天")) {
                    showDatePicker(DateUtils.formatSecondsTimestamp((System.currentTimeMillis() / 1000) + ""), 1, txtEndData);
                } else {
                    showDatePicker(txtEndData.getText().toString().trim(), 1, txtEndData);
                }
                break;
        }

    }

    private void showDatePicker(String dateText, int type, TextView textView) {
        String[] todayText = DateUtils.todayParts();
        // dateText must split on '-' into year, month and day. Months are turned into Calendar's
        // zero-based months by subtracting 1.
        String[] endDayText = dateText.split("-");
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        if (type == 0) {//表示选择的起始点
            startDate.set(Integer.valueOf(endDayText[0]),
                    Integer.valueOf(endDayText[1]) - 1,
                    Integer.valueOf(endDayText[2]));
            // For the start side, endDate is set to a fixed calendar day, where month 0 means
            // January.
            endDate.set(2018, 0, 1);
        } else {
            // For the end side, endDate takes the start label's day. startDate takes the end day
            // when the start label is before it, and the start day otherwise.
            String[] startDayText = txtStartData.getText().toString().trim().split("-");
            endDate.set(Integer.valueOf(startDayText[0]),
                    Integer.valueOf(startDayText[1]) - 1,
                    Integer.valueOf(startDayText[2]));
            if (DateUtils.isBeforeDate(txtStartData.getText().toString().trim(), dateText)) {
                startDate.set(Integer.valueOf(endDayText[0]),
                        Integer.valueOf(endDayText[1]) - 1,
                        Integer.valueOf(endDayText[2]));
            } else {
                startDate.set(Integer.valueOf(startDayText[0]),
                        Integer.valueOf(startDayText[1]) - 1,
                        Integer.valueOf(startDayText[2]));
            }

        }

        Calendar calendar3 = Calendar.getInstance();

        // calendar3 holds today from DateUtils.todayParts, using the same zero-based month
        // conversion.
        calendar3.set(Integer.valueOf(todayText[0]), Integer.valueOf(todayText[1]) - 1, Integer.valueOf(todayText[2]));//今天为最大时间
        timePicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked day is written to the tapped label first, so the checks below see the
                // new value.
                textView.setText(DateUtils.formatDate(date));
                // While the end label reads 今天 nothing more changes here. Otherwise, if the start
                // is no longer before the end, the end label is moved to the picked date and
                // endTime is recomputed to 23:59:59 of that day.
                if (txtEndData.getText().toString().trim().equals("今天")) {

                } else if (!DateUtils.isBeforeDate(txtStartData.getText().toString().trim(), txtEndData.getText().toString().trim())) {
                    txtEndData.setText(DateUtils.formatDate(date));
                    endTime = DateUtils.parseSecondsTimestamp(txtEndData.getText().toString().trim() + "-23-59-59");
                }
                // The tapped side's timestamp is recomputed. The start snaps to 00:00:00 of
                // its day and the end to 23:59:59.
                if (type == 0) {
                    startTime = DateUtils.parseSecondsTimestamp(txtStartData.getText().toString().trim() + "-00-00-00");
                } else {
                    endTime = DateUtils.parseSecondsTimestamp(txtEndData.getText().toString().trim() + "-23-59-59");
                }
                // Any new pick restarts at page 0 and reloads.
                page = 0;
                loadDeals();
            }

        }).a(startDate).c(0xff333333).a(1.8f).a(20).a(endDate, calendar3).a(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout must contain tv_finish and iv_cancel, or findViewById returns
                // null and setting the listeners fails.
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.j();
                        timePicker.e();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.e();
                    }
                });
            }
        }).a(new boolean[]{true, true, true, false, false, false})
                .a("年", "月", "日", "时", "分", "秒").a(40, 0, -40, 40, 0, -40).a(false).b(0xffe7e7e7).a();
        timePicker.c();

    }

    @Override
    public void onEvent(int requestCode, Bundle data) {
        super.onEvent(requestCode, data);
        // Request codes 2 and 65 both reload from the first page; any other code only reaches
        // super.onEvent.
        switch (requestCode) {
            case 2:
                page = 0;
                loadDeals();
                break;
            case 65:
                page = 0;
                loadDeals();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume under the same page name.
        MobclickAgent.onPageEnd("TransactionDealFragmentNew");
    }
}
