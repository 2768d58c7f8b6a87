/*
 * Each method puts only data a Bundle can hold, marshalled locations or an int position, into the
 * arguments and calls the activity's showDialog with the dialog's id; the matching onPrepareDialog
 * reads them back.
 */
package com.zalvonex.files.dialog;

import android.os.Bundle;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.bookmark.Bookmark;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;

/**
 * Fills the arguments of the activity-managed confirmation dialogs and shows them.
 */
public final class Dialogs {

    private Dialogs() {
    }

    public static void showDelete(FilesActivity activity, Location... locations) {
        Check.notNull(activity);
        Check.notEmpty(locations);
        Bundle bundle = new Bundle();
        // The locations travel as a single marshalled string under DeleteDialog.KEY_LOCATIONS,
        // which DeleteDialog.onPrepareDialog unmarshalls.
        bundle.putString(DeleteDialog.KEY_LOCATIONS, Locations.marshall(locations));
        activity.showDialog(R.id.dialog_delete, bundle);
    }

    public static void showDeleteBookmark(BookmarkFragment fragment, int position, Bookmark bookmark) {
        Check.notNull(fragment);
        Check.notNegative(position);
        // The bookmark is checked but not passed on; only the position goes into the bundle.
        Check.notNull(bookmark);
        Bundle bundle = new Bundle();
        bundle.putInt(DeleteBookmarkDialog.KEY_POSITION, position);
        // Shown through the fragment's activity, as managed dialogs belong to the activity.
        fragment.getActivity().showDialog(R.id.dialog_delete_bookmark, bundle);
    }

}
