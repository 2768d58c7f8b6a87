/*
 * Moves the bookmark at a given position one step down in the background, refreshes the displaying
 * fragment, then logs an analytics event. Callers use run. The constructor checks for a
 * non-negative position and a non-null fragment.
 */
package com.zalvonex.files.operation;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.files.bookmark.Bookmarks;

public class MoveBookmarkDownTask extends AsyncTask<Void, Void, Void> {

    private final int position;
    private final BookmarkFragment fragment;

    private MoveBookmarkDownTask(int position, BookmarkFragment fragment) {
        Check.notNegative(position);
        Check.notNull(fragment);

        this.position = position;
        this.fragment = fragment;
    }

    public static void run(int position, BookmarkFragment fragment) {
        new MoveBookmarkDownTask(position, fragment).execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The context for Bookmarks.moveDown comes from the fragment's activity when the task
            // runs, not when it is created.
            Context context = fragment.getActivity();
            Bookmarks.moveDown(context, position);
            fragment.refresh();
            Analytics.onEvent("task", "bookmark", "bookmark_moved_down");
        } catch (Exception e) {
            // Any exception is logged and swallowed, so no later step runs and the caller gets no
            // failure signal.
            Log.error("Could not move down a bookmark.", e);
        }
        return null;
    }

}
