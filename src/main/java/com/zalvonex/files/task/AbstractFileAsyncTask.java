package com.zalvonex.files.task;

import android.os.AsyncTask;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Base for file tasks. It ticks publishProgress every 100 ms while running. Result codes 1
 * (success) and 5 (cancel) refresh the panel afterwards.
 */
public abstract class AbstractFileAsyncTask extends AsyncTask<Location, Void, Integer> {

    protected final FilesActivity activity;
    private final ScheduledExecutorService update;

    public AbstractFileAsyncTask(final FilesActivity activity) {
        Check.notNull(activity);
        this.activity = activity;
        // Each task owns one scheduler thread, which only onPostExecute shuts down.
        this.update = Executors.newSingleThreadScheduledExecutor();
    }

    protected FilesActivity getActivity() {
        return activity;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @Override
    protected void onPreExecute() {
        // Publishes the progress every 100 ms.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                publishProgress();
            }
        };
        // The initial delay is 0, so the first tick fires at once. Ticks come from the scheduler
        // thread and are delivered to onProgressUpdate on the UI thread.
        this.update.scheduleAtFixedRate(runnable, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the UI thread after {@link #doInBackground}. The specified result is the value returned
     * by {@link #doInBackground}.
     * <p/>
     * This method won't be invoked if the task was cancelled.
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     */
    @Override
    protected void onPostExecute(final Integer result) {
        Check.notNull(result);
        // Stops further ticks before the refresh. awaitTermination can block the UI thread for up
        // to one second.
        this.update.shutdownNow();
        try {
            this.update.awaitTermination(1, TimeUnit.SECONDS);
        } catch (final InterruptedException e) {
            // nothing to do
        }
        // refresh after success (1) or cancel (5)
        if (result == LocationResult.SUCCESS || result == LocationResult.CANCELLED) {
            this.activity.getPanel().refresh();
        }
    }
}
