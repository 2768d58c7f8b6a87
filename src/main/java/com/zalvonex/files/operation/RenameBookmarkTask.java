/*
 * Renames the bookmark at a position in the background, then refreshes the bookmark fragment and,
 * through runOnUiThread, the activity's file panel. Callers use run. The constructor rejects a
 * negative position or a null caption or activity.
 */
package com.zalvonex.files.operation;

import android.os.AsyncTask;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.files.bookmark.Bookmarks;

public class RenameBookmarkTask extends AsyncTask<Void, Void, Void> {

    private final int position;
    private final String newCaption;
    private final FilesActivity activity;

    private RenameBookmarkTask(int position, String newCaption, FilesActivity activity) {
        Check.notNegative(position);
        Check.notNull(newCaption);
        Check.notNull(activity);

        this.position = position;
        this.newCaption = newCaption;
        this.activity = activity;
    }

    public static void run(int position, String newCaption, FilesActivity activity) {
        new RenameBookmarkTask(position, newCaption, activity).execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // There is no try/catch here, unlike the other bookmark tasks, so an exception from the
        // rename, the fragment lookup or the refresh ends the task with that exception.
        Bookmarks.rename(activity, position, newCaption);
        BookmarkFragment bookmarkFragment = (BookmarkFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.bookmarkFragment);
        bookmarkFragment.refresh();
        // The panel refresh is posted to the UI thread only after the bookmark rename and refresh
        // calls have returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getPanel().refresh();
            }
        });

        return null;
    }

}
