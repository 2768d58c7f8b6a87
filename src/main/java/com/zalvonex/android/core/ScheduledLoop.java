package com.zalvonex.android.core;

/**
 * Class derived from this executes {@link #executeTask()} method repeatedly,
 * using {@link Thread#sleep(long millis)}. Number of invocations per second
 * (frames) may be approximately controlled.
 * <p/>
 * At the end of each method invocation the return value decides whether
 * the loop should be stopped. This allows in-line stop of the loop, without
 * relying on {@link InterruptedException}.
 */
public abstract class ScheduledLoop implements Runnable {
    private static final long NANOSECONDS_PER_SECOND = 1000000000L;
    private int fps;

    /**
     * Constructor.
     *
     * @param fps number of method invocations per second
     */
    public ScheduledLoop(int fps) {
        this.fps = fps;
    }

    /**
     * Executes the {@link #executeTask()} method at given intervals, until it
     * returns true. Executions do not overlap.
     */
    @Override
    public final void run() {
        while (true) {
            long nanos = NANOSECONDS_PER_SECOND / fps;
            try {
                Thread.sleep(nanos / 1000L / 1000L);
            } catch (InterruptedException e) {
                // ignored, the loop continues
            }

            boolean terminate = executeTask();

            if (terminate) {
                break;
            }
        }
    }

    /**
     * Executes each "frame" of the loop. Returns true to terminate the loop.
     */
    protected abstract boolean executeTask();
}
