/*
 * A base click listener for subclasses, which put their action in onNoDoubleClick; the filtering
 * on time all happens in onClick.
 */
package com.rd.yibao.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on only when the last accepted one is more than
 * MIN_CLICK_DELAY ms old, so that rapid taps start the action once.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 1000;

    /**
     * Starts at -1001 so the very first click passes even if elapsedRealtime reads 0: 0 - (-1001)
     * = 1001 > 1000.
     */
    private long lastClickTime = -MIN_CLICK_DELAY - 1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime ignores wall-clock changes. Only accepted clicks move lastClickTime:
        // after a click accepted at 5000, a tap at 5800 is dropped and one at 6001 passes.
        if (now - lastClickTime > MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
