/*
 * A text view that can show a seconds countdown, driven by two Handlers that differ only in the
 * text color they restore at the end. Each message decrements remainingSeconds, shows it through
 * formatString and posts the next message one second later. Both handlers share remainingSeconds
 * and the view's enabled state, so the countdown ends when the count reaches zero while the view
 * is disabled. A positive fixedWidth pins the measured width.
 */
package com.ralbetor.market.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ralbetor.market.R;

public class CountDownTextView extends AppCompatTextView{

    /**
     * The %s receives the remaining seconds after each decrement.
     */
    private String formatString = "%s秒后重新获取";
    /**
     * Shared by both handlers: a message from either one decrements it, and once it is zero or
     * less a message does nothing.
     */
    private int remainingSeconds = 60;
    private Handler grayHandler;
    private Handler  orangeHandler;
    /**
     * Zero or less leaves the width to the parent's measure spec.
     */
    private int fixedWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec keeps the width fixed however long the countdown text becomes.
        super.onMeasure(fixedWidth > 0 ?
                MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
    }

    public void setFormat(String format) {
        this.formatString = format;
    }

    public CountDownTextView(Context context) {
        super(context);
        initHandlers();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandlers();
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandlers();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initHandlers() {
        // A Handler built with no Looper uses the looper of the thread that creates the view, so
        // messages run on that thread.
        grayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (remainingSeconds > 0) {
                    // Trace from 60: the first message shows 59 and posts the next one; the
                    // sixtieth message shows 0.
                    setText(String.format(formatString,--remainingSeconds));
                    // If the view is still enabled at zero, the else branch posts one more
                    // message, which finds the count at zero and stops the loop without restoring
                    // the text.
                    if (remainingSeconds <= 0 && !isEnabled()) {
                        setEnabled(true);
                        setTextColor(getResources().getColor(R.color.color_323232));
                        setText("获取验证码");
                        // Drops any message 0 still queued, so no further tick follows the reset.
                        grayHandler.removeMessages(0);
                    } else {
                        grayHandler.sendMessageDelayed(grayHandler.obtainMessage(0), 1000);
                    }
                }
            }
        };

        orangeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (remainingSeconds > 0) {
                    setText(String.format(formatString,--remainingSeconds));
                    if (remainingSeconds <= 0 && !isEnabled()) {
                        setEnabled(true);
                        // The only difference from the gray handler is the color applied when the
                        // countdown finishes.
                        setTextColor(getResources().getColor(R.color.color_FFA400));
                        setText("获取验证码");
                        orangeHandler.removeMessages(0);
                    } else {
                        orangeHandler.sendMessageDelayed(orangeHandler.obtainMessage(0), 1000);
                    }
                }
            }
        };
    }



}
