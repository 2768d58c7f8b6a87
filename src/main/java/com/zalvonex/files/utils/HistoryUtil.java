package com.zalvonex.files.utils;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Threads;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

import java.util.concurrent.Callable;

/**
 * Provides utility methods to access the location history of Files.
 */
public final class HistoryUtil {

    private HistoryUtil() {

    }

    /**
     * Obtains from the history the current location.
     *
     * <p>
     * This method blocks the calling thread while the location is retrieved.
     *
     * @return the current location or {@code null}
     */
    public static Location getCurrentLocation(final FilesActivity activity) {
        return getLocation(activity, new Callable<Location>() {
            @Override
            public Location call() throws Exception {
                return activity.getHistory().getCurrentLocation();
            }
        });
    }

    /**
     * Obtains from the history the previous location.
     *
     * <p>
     * This method blocks the calling thread while the location is retrieved.
     *
     * @return the previous location or {@code null}
     */
    public static Location getPreviousLocation(final FilesActivity activity) {
        return getLocation(activity, new Callable<Location>() {
            @Override
            public Location call() throws Exception {
                return activity.getHistory().getPrevious();
            }
        });
    }

    /**
     * Obtains from the history the next location.
     *
     * <p>
     * This method blocks the calling thread while the location is retrieved.
     *
     * @return the next location or {@code null}
     */
    public static Location getNextLocation(final FilesActivity activity) {
        return getLocation(activity, new Callable<Location>() {
            @Override
            public Location call() throws Exception {
                return activity.getHistory().getNext();
            }
        });
    }

    /**
     * Runs the history query on a new thread and waits for its result. A LocationException shows a
     * toast and yields null. An unlinked Dropbox account yields null with no message. Any other
     * exception is logged and yields null.
     */
    private static Location getLocation(final FilesActivity activity,
            final Callable<Location> callable) {
        Check.notNull(activity);
        Check.notNull(callable);
        Location location = null;
        try {
            location = Threads.runOnNewThread(callable);
        } catch (LocationException e) {
            // Toasts.show posts through runOnUiThread, so the toast does not depend on which
            // thread runs this.
            UI.showToast(activity, e);
            location = null;
        } catch (DropboxUnlinkedException e) {
            // do nothing
        } catch (Exception e) {
            // not expected; only logged
            Log.error("Could not retrieve a Dropbox location from history", e);
            location = null;
        }
        return location;
    }

}
