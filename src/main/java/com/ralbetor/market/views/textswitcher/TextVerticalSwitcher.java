/*
 * A TextSwitcher that cycles through a list of HTML strings, showing the next one every 2800 ms.
 * setTexts copies the list and restarts from index 0. Each handler message with what 0 renders
 * texts[currentIndex], advances the index with wrap-around and posts itself again, so one pending
 * message keeps the loop alive. Attaching to a window restarts the loop when texts exist, and
 * detaching removes the pending message so the loop stops. currentIndex is shared by setTexts and
 * the handler.
 */
package com.ralbetor.market.views.textswitcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.ralbetor.market.R;

import java.util.ArrayList;
import java.util.List;

public class TextVerticalSwitcher extends TextSwitcher {
    private ArrayList<String> texts = new ArrayList<>();
    private volatile int currentIndex = 0;

    public TextVerticalSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFactory();
    }


    private void initFactory() {
        // ViewSwitcher asks this factory for the two children it alternates between. Each is a
        // 13sp black single line, ellipsized at the end, with 4dp padding, filling the switcher.
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
                final TextView tv = new TextView(getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setTextColor(getContext().getResources().getColor(R.color.color_black));
                tv.setPadding(padding,padding,padding,padding);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return tv;
            }
        });

    }

    /**
     * A null or empty list is ignored, so the previous texts keep cycling. For ["a","b","c"] the
     * first message shows "a" at once, then "b" at 2800 ms, "c" at 5600 ms and "a" again at 8400
     * ms.
     */
    public void setTexts(List<String> texts) {
        try {
            if (texts != null && texts.size() > 0) {
                this.texts.clear();
                this.texts.addAll(texts);
                resetScroll();
                if (null != scrollHandler) {
                    scrollHandler.removeMessages(0);
                    currentIndex = 0;
                    scrollHandler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
        }
    }

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    if (null != texts && texts.size() > 0) {
                        // Each entry goes through String.format with one empty argument, so a
                        // single %s placeholder is removed before Html.fromHtml parses the text. A
                        // string whose specifiers don't fit that argument throws and lands in the
                        // catch block.
                        String msgTmp = texts.get(currentIndex);
                        msgTmp = String.format(msgTmp, "");
                        if (!TextUtils.isEmpty(msgTmp)) {
                            setText(Html.fromHtml(msgTmp));
                        }
                        // The index advances even when the text was empty and nothing was shown.
                        if (currentIndex >= texts.size() - 1) {
                            currentIndex = 0;
                        } else {
                            currentIndex++;
                        }
                    }
                    // Reschedules even when the list is empty, so the loop keeps polling every
                    // 2800 ms.
                    scrollHandler.sendEmptyMessageDelayed(0, 2800);
                }
            } catch (Exception e) {
                // Skips the failing entry by advancing the index, then reschedules so one bad
                // string doesn't stop the cycle.
                scrollHandler.removeMessages(0);
                if (currentIndex >= texts.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                scrollHandler.sendEmptyMessageDelayed(0, 2800);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (texts.size() > 0) {
            // Removes any queued message first, so attaching again doesn't run two loops. The
            // index isn't reset, so cycling resumes where it stopped.
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        scrollHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    private void resetScroll() {
        try {
            if (null != scrollHandler) {
                scrollHandler.removeMessages(0);
                currentIndex = 0;
            }
        } catch (Exception e) {
        }
    }
}
