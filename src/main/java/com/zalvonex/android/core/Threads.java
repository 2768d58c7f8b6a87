package com.zalvonex.android.core;

import java.util.concurrent.Callable;

public final class Threads {
    private Threads() {}

    /**
     * Runs the callable on a new thread and blocks until it ends. The callable's own exception is
     * rethrown as is, not wrapped.
     */
    public static <T> T runOnNewThread(final Callable<T> callable) throws Exception {
        Check.notNull(callable);
        final Object[] result = new Object[1];
        final Throwable[] error = new Throwable[1];
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = callable.call();
                } catch (Throwable t) {
                    error[0] = t;
                }
            }
        });
        thread.start();
        // join() makes the worker's writes visible here
        thread.join();

        if (error[0] instanceof Exception) {
            throw (Exception) error[0];
        } else if (error[0] instanceof Error) {
            throw (Error) error[0];
        }
        @SuppressWarnings("unchecked")
        final T value = (T) result[0];
        return value;
    }

    /** Sleeps, returning early (with the interrupt flag restored) when the thread is interrupted. */
    public static void sleep(final long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the thread to die; an interrupt ends the wait and restores the interrupt flag. */
    public static void join(final Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
