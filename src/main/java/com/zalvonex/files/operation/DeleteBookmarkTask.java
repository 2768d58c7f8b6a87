/*
 * Deletes the bookmark at a list position in the background, then refreshes the fragment that
 * shows the list and records an analytics event. The static run is the only entry point. The
 * constructor requires a non-null fragment and a non-negative position.
 */
package com.zalvonex.files.operation;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.files.bookmark.Bookmarks;

public class DeleteBookmarkTask extends AsyncTask<Void, Void, Void> {

    private final BookmarkFragment fragment;
    private final int position;

    private DeleteBookmarkTask(BookmarkFragment fragment, int position) {
        Check.notNull(fragment);
        Check.notNegative(position);

        this.fragment = fragment;
        this.position = position;
    }

    public static void run(BookmarkFragment fragment, int position) {
        new DeleteBookmarkTask(fragment, position).execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The fragment's activity is the context passed to Bookmarks. The event is sent after
            // the refresh, so it is skipped if the delete or the refresh throws.
            Activity activity = fragment.getActivity();
            Bookmarks.delete(activity, position);
            fragment.refresh();
            Analytics.onEvent("task", "bookmark", "bookmark_deleted");
        } catch (Exception e) {
            // Failures are only logged and the task still returns null.
            Log.error("Could not delete a bookmark.", e);
        }
        return null;
    }

}
