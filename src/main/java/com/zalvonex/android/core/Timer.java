/*
 * Accumulates wall-clock time across start and stop intervals and logs the total with its message.
 * A startedAt of -1 marks the timer as stopped, and the constructor starts it at once.
 */
package com.zalvonex.android.core;

import android.util.Log;

public class Timer {

    private static final String TAG = Timer.class.getSimpleName();

    private final String message;

    private long startedAt;

    private long totalMillis;

    public Timer(final String message) {
        this.startedAt = -1;
        this.totalMillis = 0;
        Check.notEmpty(message);
        this.message = message;
        start();
    }

    public Timer start() {
        // Calling start while already running keeps the earlier start time rather than beginning a
        // new interval.
        if (startedAt <= 0) {
            startedAt = System.currentTimeMillis();
        }
        return this;
    }

    public Timer stop() {
        if (startedAt > 0) {
            final long now = System.currentTimeMillis();
            this.totalMillis += now - startedAt;
            this.startedAt = -1;
        }
        return this;
    }

    public Timer reset() {
        this.totalMillis = 0;
        this.startedAt = -1;
        return this;
    }

    public void log() {
        final long elapsedMillis = getTotalMillis();
        final long elapsedSeconds = elapsedMillis / 1000;
        Log.i(TAG, message + ": " + elapsedMillis + " ms = " + elapsedSeconds + " s");
    }

    private long getTotalMillis() {
        // While running, the open interval is added to the stored total, so log reports the time
        // so far without stopping the timer.
        return (startedAt <= 0) ? totalMillis : (totalMillis + System.currentTimeMillis() - startedAt);
    }

}
