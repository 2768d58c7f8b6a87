/*
 * Thread that runs a task repeatedly, pausing after each run, until cancel is called. The pause
 * begins after the task returns, so each cycle takes the task time plus intervalMillis.
 */
package com.zalvonex.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScheduledThread extends Thread {
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final int intervalMillis;
    private final Runnable runnable;

    public ScheduledThread(int intervalMillis, Runnable runnable) {
        Check.positive(intervalMillis);
        Check.notNull(runnable);

        this.intervalMillis = intervalMillis;
        this.runnable = runnable;
    }

    protected Runnable createRunnable() {
        return null;
    }

    @Override
    public void run() {
        // The flag is checked only between runs, so a run already underway completes after cancel.
        while (!cancelled.get()) {
            runnable.run();
            Threads.sleep(intervalMillis);
        }
    }

    public void cancel() {
        if (!cancelled.get()) {
            cancelled.set(true);
            interrupt();
        }
    }
}
