/*
 * Turns timeline rows into MinuteHourBean points and a list of time labels for the minute chart.
 * build resets both lists and converts each row. For some ids it then extends the time labels up
 * to a closing label, and finally it fills in running totals and averages. The getters return the
 * live lists, so a caller's reference reflects the next build in place.
 */
package com.ralbetor.market.ui.trade.minute_hour.util;

import android.text.TextUtils;

import com.ralbetor.market.entity.TimelineBean;
import com.ralbetor.market.ui.trade.minute_hour.entity.MinuteHourBean;
import com.ralbetor.market.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MinuteHourDataBuilder {

    private ArrayList<MinuteHourBean> minuteHourBeans = new ArrayList<MinuteHourBean>();
    private ArrayList<String> times = new ArrayList<String>();

    public MinuteHourDataBuilder() {

    }

    public synchronized void build(TimelineBean timelineBean, String appKey, String clearPrice) {
        // Both lists are cleared first, so a null or empty response leaves no points.
        minuteHourBeans.clear();
        times.clear();

        if (timelineBean == null || timelineBean.getArraydata() == null || timelineBean.getArraydata().size() <= 0)
            return;

        for (List<String> data : timelineBean.getArraydata()) {
            // Only rows of two or three entries count: entry 0 is the time and entry 1 is the
            // price. Any third entry is ignored.
            if (data.size() != 2 && data.size() != 3)
                continue;
            times.add(data.get(0));
            MinuteHourBean minuteHourBean = new MinuteHourBean();
            minuteHourBean.price = data.get(1);
            minuteHourBean.time = data.get(0);
            // Percent is a ratio to clearPrice, so a price of 105 against 100 gives 0.05.
            minuteHourBean.percent = (minuteHourBean.getPrice() - Double.parseDouble(clearPrice)) / Double.parseDouble(clearPrice);
            minuteHourBeans.add(minuteHourBean);
        }

        // Runs after the rows so it can check whether the closing label is already present.
        fillTimeAxis(timelineBean);

        // Each bean stores the running sum of prices so far and the mean of the first i+1 prices.
        for (int i = 0; i < minuteHourBeans.size(); i++) {
            double total = 0;
            double avg = 0;
            MinuteHourBean minuteHourBean = minuteHourBeans.get(i);
            if (i != 0) {
                total = minuteHourBean.getPrice() + minuteHourBeans.get(i - 1).total;

                // HG_NI keeps two decimals; other types truncate toward zero. For example, prices
                // 10.5 and 11.2 give a total of 21.7 and an average of 10.85 for HG_NI, or 10
                // otherwise.
                if ((!TextUtils.isEmpty(appKey) && TextUtils.equals("HG_NI", appKey))) {
                    avg = ChartMath.roundDouble(total / (i + 1), 2);
                } else {
                    avg = (int) (total / (i + 1));
                }

            } else {
                total = minuteHourBean.getPrice();

                if ((!TextUtils.isEmpty(appKey) && TextUtils.equals("HG_NI", appKey))) {
                    avg = ChartMath.roundDouble(total / (i + 1), 2);
                } else {
                    avg = (int) (total / (i + 1));
                }

            }
            minuteHourBean.total = total;
            minuteHourBean.average = avg;

        }
    }

    /**
     * 填充时间轴
     */
    private void fillTimeAxis(TimelineBean timelineBean) {
        // Ids 12 to 14 close at 02:20, ids 9 and 10 at 02:00, and id 11 at 04:00. Other ids, and
        // data that already contains the closing label, get no extra labels.
        if (timelineBean.getId() == 12
                || timelineBean.getId() == 13
                || timelineBean.getId() == 14) {
            if (times.contains("02:20"))
                return;
        } else if (timelineBean.getId() == 9 || timelineBean.getId() == 10) {
            if (times.contains("02:00"))
                return;
        } else if (timelineBean.getId() == 11) {
            if (times.contains("04:00"))
                return;
        } else {
            return;
        }

        // Adds one label per minute starting from the current time, at most 4000 of them, and
        // stops after appending the closing label. Each label comes from
        // DateUtils.formatSecondsTimeOfDay applied to epoch seconds.
        Long currentTime = System.currentTimeMillis();
        for (int i = 0; i < 4000; i++) {
            String time = DateUtils.formatSecondsTimeOfDay("" + (currentTime + i * 60 * 1000) / 1000);
            //逐分钟添加交易时间，加到收盘时间后停止添加
            if (timelineBean.getId() == 12
                    || timelineBean.getId() == 13
                    || timelineBean.getId() == 14) {
                if (time.equals("02:20")) {
                    times.add(time);
                    return;
                }
            } else if (timelineBean.getId() == 9 || timelineBean.getId() == 10) {
                if (time.equals("02:00")) {
                    times.add(time);
                    return;
                }
            } else if (timelineBean.getId() == 11) {
                if (time.equals("04:00")) {
                    times.add(time);
                    return;
                }
            } else {
                return;
            }
            times.add(time);
        }
    }

    /**
     * These synchronized getters return the same list objects that build mutates.
     */
    public synchronized ArrayList<String> getTimes() {
        return times;
    }

    public synchronized ArrayList<MinuteHourBean> getBeans() {
        return minuteHourBeans;
    }

}
