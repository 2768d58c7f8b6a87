/*
 * Creates a folder with a given name under the current location on a background thread, then
 * reports the outcome with a toast on the UI thread. doInBackground stores the new child location
 * in a field that onPostExecute reads to pick the message and to refresh the panel after success.
 */
package com.zalvonex.files.task;

import android.os.AsyncTask;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.files.utils.Toasts;
import com.zalvonex.files.utils.UI;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

public class CreateFolderTask extends AsyncTask<Void, Void, Integer> {

    private final FilesActivity activity;
    private final CharSequence name;
    /**
     * Stays null if getChild returns null or if an exception is thrown before it is assigned.
     */
    private Location newFolder;

    public CreateFolderTask(final FilesActivity activity, final CharSequence name) {
        Check.notNull(activity);
        Check.notNull(name);
        this.activity = activity;
        this.name = name;
    }

    @Override
    protected Integer doInBackground(final Void... params) {
        try {
            final Location location = HistoryUtil.getCurrentLocation(this.activity);
            this.newFolder = location.getChild(this.name.toString());
            // A null child counts as FAILURE; otherwise the result code from mkdirs is returned as
            // is.
            return this.newFolder == null ? LocationResult.FAILURE : this.newFolder.mkdirs();
        } catch (final LocationException e) {
            // The exception carries its own result code, which onPostExecute shows.
            return e.result;
        } catch (final DropboxUnlinkedException e) {
            // the Dropbox session was unlinked
            return LocationResult.CANCELLED;
        }
    }

    @Override
    protected void onPostExecute(final Integer result) {
        Check.notNull(result);
        // SUCCESS, FAILURE and EXISTS get folder-specific toasts only when newFolder was set; if
        // an exception left it null, those codes show no toast.
        switch (result) {
            case LocationResult.SUCCESS: {
                if (newFolder != null) {
                    Toasts.CreateFolder.showSuccess(this.activity, this.newFolder);
                    activity.getPanel().refresh();
                }
                break;
            }
            case LocationResult.FAILURE: {
                if (newFolder != null) {
                    Toasts.CreateFolder.showCouldNotCreate(this.activity, this.newFolder);
                }
                break;
            }
            case LocationResult.EXISTS: {
                if (newFolder != null) {
                    Toasts.CreateFolder.showAlreadyExists(this.activity, this.newFolder);
                }
                break;
            }
            default:
                // Covers every other code, such as CANCELLED after the Dropbox session was
                // unlinked.
                UI.showToast(this.activity, result.intValue());
        }
    }
}
