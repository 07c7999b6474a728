/*
 * Rotating news ticker over a HomeTradeAutoViewSwitcher. start clears any running loop and fetches
 * the list; on a non-empty result the list is replaced and restart begins the cycle. Each message
 * 0 binds the current item into the switcher's hidden child, shows it, advances the index with
 * wraparound, and schedules the next message 3.2 seconds later, so the loop keeps itself alive
 * until stop or pause removes pending messages.
 */
package com.ralbetor.market.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbetor.market.R;
import com.ralbetor.market.entity.GoodNewsStoryBean;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodNewsTicker {
    private HomeTradeAutoViewSwitcher switcher;
    private ArrayList<GoodNewsStoryBean> newsList = new ArrayList<GoodNewsStoryBean>();

    public GoodNewsTicker(View rootView) {
        this.switcher = (HomeTradeAutoViewSwitcher) rootView.findViewById(R.id.view_switcher);
        // The switcher stays hidden until the first item is bound, so an empty or failed load
        // shows nothing.
        switcher.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("HandlerLeak")
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    // With an empty list the loop still re-posts every 3.2 seconds without showing
                    // anything.
                    if (newsList != null && newsList.size() > 0) {
                        switcher.chainAnimations();
                        GoodNewsStoryBean item = newsList.get(currentIndex);
                        String time = !TextUtils.isEmpty(item.descT) ? item.descT : null;
                        String title = !TextUtils.isEmpty(item.descS) ? item.descS : null;
                        View nextView = switcher.getNextView();
                        switcher.setVisibility(View.VISIBLE);
                        bindNews(nextView, time, title);
                        switcher.showNext();
                        // Index wraps after the last item, e.g. with three items it runs 0, 1, 2,
                        // 0.
                        if (currentIndex >= newsList.size() - 1) {
                            currentIndex = 0;
                        } else {
                            currentIndex++;
                        }

                    }
                    tickHandler.sendEmptyMessageDelayed(0, 3200); /*每3.2秒跑一次*/
                }
            } catch (Exception e) {
                // A failure while showing an item skips to the next one and restarts the
                // 3.2-second timer, with removeMessages first so only one loop is pending.
                currentIndex = currentIndex >= newsList.size() - 1 ? 0 : currentIndex + 1;
                tickHandler.removeMessages(0);
                tickHandler.sendEmptyMessageDelayed(0, 3200);
            }

        }
    };
    /**
     * Read and written from the handler, from restart and stop; restart and stop reset it to 0.
     */
    private volatile int currentIndex;

    /**
     * The context argument is not used; only the pending ticks are cleared before loading.
     */
    public void start(Context context) {
        stop();
        loadNews();
    }

    public void pause() {
        stop();
    }

    public void restart() {
        try {
            if (tickHandler != null) {
                // Clearing pending ticks before sending a new one keeps a single loop running even
                // when restart is called repeatedly.
                tickHandler.removeMessages(0);
                currentIndex = 0;
                tickHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
        }

    }

    public void stop() {
        try {
            if (tickHandler != null) {
                tickHandler.removeMessages(0);
                currentIndex = 0;
            }
        } catch (Exception e) {
        }
    }

    private void loadNews() {

        HttpClientManager
                .getInstance()
                .createApiService()
                .getGoodNews()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<GoodNewsStoryBean>>() {
                    @Override
                    public void onSuccess(List<GoodNewsStoryBean> list) {
                        // A null or empty response keeps the previous list and leaves the ticker
                        // as it was.
                        if (list != null && list.size() > 0) {
                            newsList.clear();
                            newsList.addAll(list);
                            restart();
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {

                    }
                });
    }

    /**
     * Empty time or title leaves the view's previous text in place; since the switcher reuses its
     * two children, an earlier item's text can remain.
     */
    private void bindNews(View convertView, String time, String title) {
        if (convertView.getContext() == null)
            return;
        TextView timeTv = (TextView) convertView.findViewById(R.id.tv_title);
        TextView contentTv = (TextView) convertView.findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(time))
            timeTv.setText(Html.fromHtml(time));
        if (!TextUtils.isEmpty(title))
            contentTv.setText(Html.fromHtml(title));// 标题
    }
}
