package com.dalriro.reader.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.net.ip.StringUtils;

/**
 * Shows the time left as hh:mm:ss, once a second while attached, down to 00:00:00.
 */
public class CountDownView extends AppCompatTextView {

    /**
     * The elapsedRealtime at which the count reaches zero; 0 before setRemainingTime.
     */
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (endTime - SystemClock.elapsedRealtime() + 999) / 1000;
            String[] parts = StringUtils.splitDuration(seconds);
            setText(parts[0] + ":" + parts[1] + ":" + parts[2]);
            if (seconds > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView setRemainingTime(long seconds) {
        endTime = SystemClock.elapsedRealtime() + seconds * 1000;
        return this;
    }

    /**
     * Shows the time left now; calling it again replaces the running count.
     */
    public void start() {
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime != 0) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
