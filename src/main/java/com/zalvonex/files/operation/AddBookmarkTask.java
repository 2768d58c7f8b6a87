/*
 * Adds a bookmark for a directory in the background, then refreshes the bookmark fragment hosted
 * by the activity. Callers go through the static run, which builds the task and executes it. The
 * private constructor rejects a null location or activity.
 */
package com.zalvonex.files.operation;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.files.bookmark.Bookmarks;
import com.zalvonex.vfs.Location;

public class AddBookmarkTask extends AsyncTask<Void, Void, Void> {

    private final Location location;
    private final FragmentActivity activity;

    private AddBookmarkTask(Location location,
                            FragmentActivity activity) {
        Check.notNull(location);
        Check.notNull(activity);

        this.location = location;
        this.activity = activity;
    }

    public static void run(Location location,
                           FragmentActivity activity) {
        new AddBookmarkTask(location, activity).execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // A location that is not a directory is skipped silently: no bookmark is added,
            // nothing is logged and no analytics event is sent.
            if (location.isDirectory()) {
                String caption = Bookmarks.getDefaultCaption(activity, location);
                Bookmarks.add(activity, caption, location);
                Analytics.onEvent("task", "bookmark", "bookmark_added");
                // The fragment is looked up by id in the activity's support fragment manager at
                // run time, after the add has finished.
                BookmarkFragment bookmarkFragment = (BookmarkFragment) activity.getSupportFragmentManager()
                        .findFragmentById(R.id.bookmarkFragment);
                bookmarkFragment.refresh();
            }
        } catch (Exception e) {
            // Any exception from the add, the lookup or the refresh is logged and swallowed, so
            // the task returns null whether or not the bookmark was stored.
            Log.error("Could not add a bookmark.", e);
        }
        return null;
    }

}
