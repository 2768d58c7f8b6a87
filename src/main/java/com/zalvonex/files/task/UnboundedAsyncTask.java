package com.zalvonex.files.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A minimal AsyncTask look-alike whose tasks run in parallel on an unbounded thread pool, unlike
 * AsyncTask.execute that runs them one by one. The result is delivered on the main thread.
 */
public abstract class UnboundedAsyncTask<Params, Progress, Result> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the main thread with the result of doInBackground.
     */
    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

}
