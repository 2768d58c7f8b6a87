/*
 * Drives the content, empty and progress views through one refresh of the panel. onStarted sets
 * the starting visibility on the UI thread and starts a thread that shows the progress view after
 * a short delay, unless the refresh has finished or been cancelled by then. onSuccess sorts the
 * listed locations by the saved sorting settings, then on the UI thread fills the content view,
 * restores the scroll position and checked items, and shows either the content or the empty view.
 * The two atomic flags are written by the refreshing thread and read on the UI thread and the
 * delay thread, which lets a late progress display or a late content update be skipped.
 * onCancelled and onError make the content view visible again and hide the others, and onError
 * also shows a toast chosen by the error code.
 */
package com.zalvonex.files.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.ContentView;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.History;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.comparator.LocationComparator;
import com.zalvonex.files.menu.Menus;
import com.zalvonex.files.selection.SelectionMode;
import com.zalvonex.files.settings.SortingSettings;
import com.zalvonex.files.utils.Toasts;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.search.SearchLocation;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class FilesActivityRefreshListener extends PanelListener {

    /**
     * Set by onCancelled and cleared by onStarted; while it is true, each stage of onSuccess and
     * the delayed progress display skip their work.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Set at the start of onSuccess, so a delay thread that wakes after the listing is done does
     * not hide the new content behind the progress view.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    private final FilesActivity activity;
    private final ContentView contentView;
    private final TextView emptyView;
    private final View progressView;
    /**
     * Thread that waits before showing the progress view; replaced on each onStarted and dropped
     * by stopProgressThread.
     */
    private Thread progressViewThread;

    public FilesActivityRefreshListener(final FilesActivity activity) {
        Check.notNull(activity);
        this.activity = activity;

        // noinspection ConstantConditions
        contentView = (ContentView) activity.findViewById(R.id.content);
        Check.notNull(contentView);

        emptyView = (TextView) activity.findViewById(R.id.emptyView);
        Check.notNull(emptyView);

        progressView = activity.findViewById(R.id.progressView);
        Check.notNull(progressView);
    }

    /*
     * (non-Javadoc)
     * @see com.zalvonex.files.panel.PanelListener#onStarted(int)
     */
    @Override
    public void onStarted(final int operation) {
        // Both flags are cleared first, so a cancel or finish left over from the previous refresh
        // cannot suppress this one's progress display.
        cancelled.set(false);
        finished.set(false);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A plain refresh hides all three views so the old listing is not shown while it
                // reloads; every other operation keeps the current content visible until the new
                // content arrives.
                try {
                    // be sure that the views are properly initialized
                    if (operation == RefreshPanelTask.OPERATION_REFRESH) {
                        contentView.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                    }

                    // An earlier delay thread still sleeping is interrupted here; it still checks
                    // the flags before it touches any view.
                    if (progressViewThread != null && progressViewThread.isAlive()) {
                        progressViewThread.interrupt();
                    }
                    // shows the progress view only when the refresh takes longer than a short delay
                    progressViewThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interrupt ends the sleep early and is ignored, so from then
                                // on only the two flags decide whether the progress view appears.
                                Thread.sleep(100, 0);
                            } catch (InterruptedException e) {
                            }
                            if (!cancelled.get() && !finished.get()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again on the UI thread, because onSuccess or
                                        // onCancelled may have run between posting this runnable
                                        // and running it.
                                        if (!cancelled.get() && !finished.get()) {
                                            contentView.setVisibility(View.INVISIBLE);
                                            emptyView.setVisibility(View.INVISIBLE);
                                            progressView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    progressViewThread.start();
                } catch (Exception e) {
                    // Failures are logged and reported rather than rethrown, so they do not escape
                    // the runnable on the UI thread.
                    Log.error("Could not start the refresh listener", e);
                    Analytics.onException(e, false);
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see com.zalvonex.files.panel.PanelListener#onSuccess(com.zalvonex.vfs.Location, com.zalvonex.vfs.Location[],
     * com.zalvonex.files.History, int)
     */
    @Override
    public void onSuccess(final Location path, final Location[] locations, final History history, final int operation) {
        Check.notNull(path);
        Check.positive(operation);

        try {
            // Marked finished before sorting, so the progress view cannot appear while a large
            // listing is being sorted.
            finished.set(true);

            if (!cancelled.get()) {
                if (locations != null) {
                    try {
                        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                        SortingSettings sortingSettings = SortingSettings.load(prefs);
                        LocationComparator fileComparator = new LocationComparator(activity, sortingSettings);
                        // Sorts the passed array in place, so any listener notified after this one
                        // receives the same array already sorted.
                        Arrays.sort(locations, fileComparator);
                    } catch (Exception e) {
                        // If sorting fails, the listing is still shown in whatever order the array
                        // has.
                        Log.error("Got Exception while sorting the content of folder: %s", path, e);
                        // nevermind, continue
                    }
                }
                // The panel updates the history before notifying listeners, so this reads the
                // position stored for the operation just done; with no history the list starts at
                // the top.
                final int scrollPosition = history == null ? 0 : history.getCurrentPosition();

                // Checked again because a cancel may arrive while sorting.
                if (!cancelled.get()) {
                    stopProgressThread();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!cancelled.get()) {
                                    // The options menu is rebuilt so its items match the newly
                                    // shown location.
                                    Menus.invalidateOptionsMenu(activity);

                                    if (locations == null) {
                                        // Null content is shown as an empty array, so the view is
                                        // cleared instead of keeping the previous listing.
                                        contentView.setContent(new Location[0]);
                                    } else {
                                        contentView.setContent(locations);
                                    }

                                    // Checked positions are restored only while the view is
                                    // already in selection mode.
                                    if (contentView.isInSelectionMode()) {
                                        updateCheckedPositions(activity, contentView);
                                    }

                                    contentView.setSelection(scrollPosition);

                                    // Both a null array and a zero-length array count as empty,
                                    // and either one shows the empty view in place of the content
                                    // view.
                                    boolean empty = locations == null || locations.length == 0;
                                    contentView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
                                    emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
                                    progressView.setVisibility(View.INVISIBLE);

                                    // Search results get their own empty text; any other location
                                    // shows the empty-folder text.
                                    if (path instanceof SearchLocation) {
                                        emptyView.setText(R.string.no_search_results);
                                    } else {
                                        emptyView.setText(R.string.empty_folder);
                                    }
                                }
                            } catch (Exception e) {
                                Log.error("Could not refresh the files list/grid", e);
                                Analytics.onException(e, false);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.error("Could not refresh the files list/grid", e);
            Analytics.onException(e, false);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zalvonex.files.panel.PanelListener#onCancelled(com.zalvonex.vfs.Location, com.zalvonex.files.History)
     */
    @Override
    public void onCancelled(Location path, History history) {
        // Set before anything else, so runnables already posted by onSuccess or the delay thread
        // skip their updates when they run.
        cancelled.set(true);
        stopProgressThread();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content view shows whatever listing it held before the cancelled refresh.
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see com.zalvonex.files.panel.PanelListener#onError(com.zalvonex.vfs.Location, com.zalvonex.files.History, int)
     */
    @Override
    public void onError(final Location path, History history, final int errorCode) {
        // Leaves both flags as they are; it only resets the views and reports the error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);

                // Without a path the views are reset but no toast is shown.
                if (path != null) {
                    switch (errorCode) {
                        case ERROR_DOES_NOT_EXIST:
                            Toasts.showDoesNotExistToast(activity, path);
                            break;
                        case ERROR_NOT_DIRECTORY:
                            Toasts.showNotFolderToast(activity, path);
                            break;
                        case ERROR_CANNOT_ACCESS:
                        // No access and the generic error share the cannot-open toast.
                        case ERROR_OTHER:
                            Toasts.showCannotOpenFolderToast(activity, path);
                            break;
                        // Any other code is only logged.
                        default:
                            Log.warn("BUG! Unhandled case: %s", errorCode);
                    }
                }
            }
        });
    }

    /**
     * Interrupts and forgets the delay thread only while it is alive; a reference to a thread that
     * has already ended stays until the next onStarted replaces it.
     */
    private void stopProgressThread() {
        if (progressViewThread != null && progressViewThread.isAlive()) {
            progressViewThread.interrupt();
            progressViewThread = null;
        }
    }

    /**
     * Each entry of the state array is treated as a list position to check. A null state restores
     * nothing, and selection mode starts before any item is checked; its bar is updated after.
     */
    private static void updateCheckedPositions(FilesActivity activity, ContentView content) {
        int[] state = content.getState();
        if (state != null) {
            SelectionMode mode = SelectionMode.create(content, activity);
            mode.start();
            // For example, a state of {2, 5} checks positions 2 and 5; an empty array starts
            // selection mode with nothing checked.
            for (int i = 0; i < state.length; i++) {
                content.setItemChecked(state[i], true);
            }
            content.updateSelectionMode();
        }
    }
}
