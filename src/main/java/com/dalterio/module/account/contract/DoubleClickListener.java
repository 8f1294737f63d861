/*
 * Tells single clicks from double clicks: each tap adds to a count and posts a 300 ms timer, and
 * the first timer to fire decides and resets.
 */
package com.dalterio.module.account.contract;

import android.os.Handler;
import android.view.View;

public class DoubleClickListener implements View.OnClickListener {

    private Handler handler;
    private static int delayMillis = 300;
    private int clickCount = 0;
    private Callback callback;

    public interface Callback {
        void onSingleClick();
        void onDoubleClick();
    }

    public DoubleClickListener(Callback callback) {
        this.callback = callback;
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        clickCount++;
        if (clickCount == 2) {
            callback.onDoubleClick();
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (clickCount == 1) {
                    callback.onSingleClick();
                }
                // Drops the later taps' timers too; with taps at 0 and 100 ms, onDoubleClick fires
                // at 100 ms, then the 300 ms timer sees 2, skips the single click and resets.
                handler.removeCallbacksAndMessages(null);
                clickCount = 0;
            }
        };
        handler.postDelayed(r, delayMillis);
    }
}
