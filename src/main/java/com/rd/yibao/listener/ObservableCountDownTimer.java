/*
 * Wraps an Android CountDownTimer, passing each tick and the finish to a TimerCallback and keeping
 * a running flag, which CountDownTimer itself cannot be asked for. start sets the flag, and both
 * cancel and the natural finish clear it.
 */
package com.rd.yibao.listener;

import android.os.CountDownTimer;

/**
 * Countdown for the SMS code button. It reports each tick and the end to its callback and tells
 * whether it is still running. A screen cancels it when it is destroyed.
 */
public class ObservableCountDownTimer {

    public interface TimerCallback {
        void onTimerTick(long millisUntilFinished);

        void onTimeFinish();
    }

    private final CountDownTimer timer;
    /**
     * True from start until cancel or onFinish; onTick never changes it.
     */
    private boolean running;

    public ObservableCountDownTimer(long millisInFuture, long countDownInterval, final TimerCallback callback) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the callback, so isRunning already returns false inside
                // onTimeFinish.
                running = false;
                callback.onTimeFinish();
            }
        };
    }

    public void start() {
        // Set before the timer starts, so the flag is already true when the first tick reaches the
        // callback.
        running = true;
        timer.start();
    }

    /** Stops the countdown; the callback gets no further tick nor the end. */
    public void cancel() {
        running = false;
        timer.cancel();
    }

    public boolean isRunning() {
        return running;
    }
}
