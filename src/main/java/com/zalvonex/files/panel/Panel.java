package com.zalvonex.files.panel;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.History;
import com.zalvonex.files.Log;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.files.utils.UI;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;
import com.zalvonex.vfs.search.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel provides the methods to control the current folder a.k.a. the refresh of the folder and the navigation. The panel should be <b>the only
 * place</b> where the navigation/refresh is done and the only instance to be used for it!<br>
 * The panel should be created once somewhere in the activity or application to be shared between the GUI elements that need it
 */
public class Panel {
    /**
     * Listeners are notified in the order they were added, on whichever thread fires the event.
     */
    private final List<PanelListener> refreshListeners = new ArrayList<PanelListener>(4);
    private final FilesActivity activity;
    /**
     * The current or most recent refresh task. A successful report sets it back to null.
     */
    private RefreshPanelTask task;
    /**
     * Counts the navigations asked for, so a thread waiting for a finishing task starts its own only
     * if no later navigation was asked for meanwhile.
     */
    private int navigations;

    public Panel(final FilesActivity activity) {
        Check.notNull(activity);
        this.activity = activity;
    }

    /**
     * Refresh the current content and update the navigation history (add the current location to the history so that the user can navigate back to it)
     *
     * @param path           Path to the folder to be shown
     * @param scrollPosition The scroll position to be set BEFORE navigating to the given folder. Normally this is the current scrollPosition. The
     *                       history will be updated (current folder saved + scrollPosition) before the new content is loaded!
     */
    public synchronized void chdir(final Location path, final int scrollPosition) {
        Check.notNull(path);
        Check.notNegative(scrollPosition);
        startRefresh(path, scrollPosition, RefreshPanelTask.OPERATION_CHDIR);
    }

    /**
     * Show the search results
     *
     * @param scrollPosition The scroll position to be set BEFORE navigating to the search. Normally this is the current scrollPosition. The history
     *                       will be updated (current folder saved + scrollPosition) before the new content is loaded!
     */
    public synchronized void showSearchResults(final int scrollPosition) {
        // Search results are one shared SearchLocation. Opening them counts as a chdir, so the
        // search is added to the history.
        final SearchLocation location = SearchLocation.getInstance();
        startRefresh(location, scrollPosition, RefreshPanelTask.OPERATION_CHDIR);
    }

    /**
     * Navigate one step in the history back. A refresh will be started for the previous folder and the history will be updated (current scroll position
     * will be saved).
     *
     * @param scrollPosition The scroll position to be set BEFORE navigating to the previous folder. Normally this is the current scrollPosition. The
     *                       history will be updated (current folder saved + scrollPosition) before the new content is loaded!
     * @return <code>true</code> when a refresh has been started. In case of invalid navigation or when the current position is the first (can't go back),
     * <code>false</code> will be returned.
     */
    public synchronized boolean navigateBack(final int scrollPosition) {
        Check.notNegative(scrollPosition);

        // A null previous location means there is no step back; no refresh starts and false is
        // returned.
        Location previousLocation = HistoryUtil.getPreviousLocation(activity);
        if (previousLocation == null) {
            return false;
        } else {
            startRefresh(previousLocation, scrollPosition, RefreshPanelTask.OPERATION_BACK);
            return true;
        }
    }

    /**
     * Navigate one step in the history back. A refresh will be started for the previous folder and the history will be updated (current scroll position
     * will be saved).<br>
     * But this time the history will "forget" any future, so that a back and forward does not return to the same folder.
     *
     * @return <code>true</code> when a refresh has been started. In case of invalid navigation or when the current position is the first (can't go back),
     * <code>false</code> will be returned.
     */
    public synchronized boolean navigateBackAndRemoveFuture() {
        Location previousLocation = HistoryUtil.getPreviousLocation(activity);
        if (previousLocation == null) {
            return false;
        } else {
            // always set the scroll position to 0
            startRefresh(previousLocation, 0, RefreshPanelTask.OPERATION_BACK_NO_FUTURE);
            return true;
        }
    }

    /**
     * Navigate one step in the history forward. A refresh will be started for the next folder and the history will be updated (current scroll
     * position will be saved).
     *
     * @param scrollPosition The scroll position to be set BEFORE navigating to the next folder. Normally this is the current scrollPosition. The
     *                       history will be updated (current folder saved + scrollPosition) before the new content is loaded!
     * @return <code>true</code> when a refresh has been started. In case of invalid navigation or when the current position is the last (can't go
     * forward), <code>false</code> will be returned.
     */
    public synchronized boolean navigateForward(final int scrollPosition) {
        Check.notNegative(scrollPosition);

        // A null next location means there is no step forward; no refresh starts.
        Location nextLocation = HistoryUtil.getNextLocation(activity);
        if (nextLocation == null) {
            return false;
        } else {
            startRefresh(nextLocation, scrollPosition, RefreshPanelTask.OPERATION_FORWARD);
            return true;
        }
    }

    /**
     * Similar to navigate back but this one doesn't go "back" in the history. Instead this would show the next "one-folder-up" according to the real
     * folder-hierarchy
     *
     * @param scrollPosition The scroll position to be set BEFORE navigating to the parent. Normally this is the current scrollPosition. The history
     *                       will be updated (current folder saved + scrollPosition) before the new content is loaded!
     */
    public synchronized void onOneFolderUp(final int scrollPosition) {
        Check.notNegative(scrollPosition);

        final Location currentLocation = HistoryUtil.getCurrentLocation(activity);
        if (currentLocation != null) {
            // getParent runs on its own thread and can raise location or Dropbox errors. A null
            // parent means there is nothing above and no navigation happens.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Location newLocation = currentLocation.getParent();

                        if (newLocation != null) {
                            synchronized (Panel.this) {
                                startRefresh(newLocation, scrollPosition, RefreshPanelTask.OPERATION_UP);
                            }
                        }
                    } catch (LocationException e) {
                        UI.showToast(activity, e);
                    } catch (DropboxUnlinkedException e) {
                        // nothing to do here. Just do not show the folder
                    } catch (Exception e) {
                        Log.error("Cannot do a one-folder-up", e);
                        // normally nothing to do. Just do not navigate
                    }
                }
            }).start();
        }
    }

    /**
     * Refresh the current view. Nothing will be modified in the history!
     */
    public synchronized void refresh() {
        final Location path = HistoryUtil.getCurrentLocation(activity);

        if (path != null) {
            // The current scroll position is kept. OPERATION_REFRESH falls to the default branch
            // in fireRefreshSuccess, so the history is not changed.
            final int scrollPosition = activity.getHistory().getCurrentPosition();
            startRefresh(path, scrollPosition, RefreshPanelTask.OPERATION_REFRESH);
        }
    }

    /**
     * Add a listener to the panel. Whenever the refresh changes, each listener will be notified. The listeners will be fired in the same order as they
     * have been added.
     *
     * @param refreshListener The listener to be added
     */
    public void addRefreshListener(PanelListener refreshListener) {
        Check.notNull(refreshListener);
        refreshListeners.add(refreshListener);
    }

    public boolean isRefreshing() {
        // A task counts as refreshing only while its thread is alive and its status is neither
        // finished nor cancelled.
        return task != null && task.isAlive() && !task.isCompleted();
    }

    /**
     * Fire the start of a new refresh task. Should be called by the RefreshPanelTask which is running the start/refresh
     *
     * @param operation The operation constant - {@value RefreshPanelTask#OPERATION_CHDIR}, {@value RefreshPanelTask#OPERATION_BACK}, etc.
     */
    void fireRefreshStarted(final int operation) {
        for (PanelListener l : refreshListeners) {
            l.onStarted(operation);
        }
    }

    /**
     * Fire a message, that the content has been refreshed successfully
     *
     * @param path           The refreshed location
     * @param files          The new content of the location - the files in the location or NULL when accessing them is impossible
     * @param scrollPosition The scroll position of the currently shown content BEFORE this refresh operation. This is needed to update the history and
     *                       should be filled only by this {@link Panel} class
     * @param operation      The operation constant - {@value RefreshPanelTask#OPERATION_BACK}, {@value RefreshPanelTask#OPERATION_UP},
     *                       {@value RefreshPanelTask#OPERATION_CHDIR}, etc..
     */
    void fireRefreshSuccess(final Location path, final Location[] files, final int scrollPosition, final int operation) {
        // These fire methods are package-private and are called from the RefreshPanelTask thread,
        // not the UI thread.
        Check.notNull(path);
        Check.notNegative(scrollPosition);

        final History history = activity.getHistory();

        // The history is updated before the listeners run, so they all see the history after the
        // navigation.
        if (history != null) {
            switch (operation) {
                case RefreshPanelTask.OPERATION_CHDIR:
                    history.add(path, scrollPosition);
                    break;
                case RefreshPanelTask.OPERATION_BACK:
                    history.back(scrollPosition);
                    break;
                case RefreshPanelTask.OPERATION_BACK_NO_FUTURE:
                    history.back(scrollPosition);
                    // After the step back, the forward entries are dropped, so a later forward
                    // cannot return to the folder just left.
                    history.removeFuture();
                    break;
                case RefreshPanelTask.OPERATION_FORWARD:
                    history.forward(scrollPosition);
                    break;
                case RefreshPanelTask.OPERATION_UP: // going up to the previous folder is treated as a step back
                    // Going up into the folder that is the previous history entry counts as a back
                    // step. Any other parent is added as a new entry.
                    if (history.sameAsPrevious(path)) {
                        history.back(scrollPosition);
                    } else {
                        history.add(path, scrollPosition);
                    }
                    break;
                // OPERATION_REFRESH and unknown codes leave the history untouched.
                default:
                    break;
            }
        }

        for (PanelListener l : refreshListeners) {
            l.onSuccess(path, files, history, operation);
        }

        // Cleared only after every listener has run, so isRefreshing stays consistent while the
        // listeners execute.
        task = null;
    }

    /**
     * Refresh has been cancelled. Fire the listeners. Should only be called by the {@link RefreshPanelTask}
     *
     * @param path The cancelled navigation path
     */
    void fireRefreshCancelled(final Location path) {
        for (PanelListener l : refreshListeners) {
            l.onCancelled(path, activity.getHistory());
        }
    }

    /**
     * There was an error during the operation. Makes the operation impossible. This fires all listeners.
     *
     * @param path      The location which refresh has failed
     * @param errorCode The error code. Constants of {@link PanelListener#ERROR_DOES_NOT_EXIST}, {@link PanelListener#ERROR_NOT_DIRECTORY}, etc.
     */
    void fireRefreshError(final Location path, final int errorCode) {
        // Error codes run from 1 to 4.
        Check.positive(errorCode);

        History history = activity.getHistory();

        if (path != null) {
            switch (errorCode) {
                case PanelListener.ERROR_DOES_NOT_EXIST:
                case PanelListener.ERROR_NOT_DIRECTORY:
                case PanelListener.ERROR_CANNOT_ACCESS:
                case PanelListener.ERROR_OTHER:
                    // Every known error removes all history entries for the path, so back and
                    // forward no longer lead to it.
                    history.removeAll(path);
                    break;
                default:
                    Log.warn("BUG! Unhandled case: %s", errorCode);
            }
        }

        for (PanelListener l : refreshListeners) {
            l.onError(path, history, errorCode);
        }
    }

    /**
     * Start a different task, whose aim is to refresh the panel with new location (change directory, back, forward, up). This will call the
     * PanelListeners too!
     *
     * @param path           The switch destination. The target folder to refresh and show on the panel
     * @param scrollPosition The scroll position to be set BEFORE navigating to the given folder. Normally this is the current scrollPosition. The
     *                       history will be updated (current folder saved + scrollPosition) before the new content is loaded!
     * @param operation      The operation constant - {@value RefreshPanelTask#OPERATION_CHDIR}, {@value RefreshPanelTask#OPERATION_BACK}, etc..
     */
    private void startRefresh(final Location path, final int scrollPosition, int operation) {
        if (path == null) {
            // A null path is reported as ERROR_OTHER. The history is then skipped, and the
            // listeners receive a null path.
            fireRefreshError(path, PanelListener.ERROR_OTHER);
        } else if (!path.exists()) {
            fireRefreshError(path, PanelListener.ERROR_DOES_NOT_EXIST);
        } else if (!path.isDirectory()) {
            fireRefreshError(path, PanelListener.ERROR_NOT_DIRECTORY);
        } else {
            final int navigation = ++navigations;
            // A running task is cancelled, which fires onCancelled, and is replaced at once.
            if (task != null && task.isRunning()) { // cancel the current running task, if possible
                task.cancel();

                task = new RefreshPanelTask(activity, path, scrollPosition, operation);
                task.start();
            } else if (task != null && task.isFinishing()) {
                // The finishing task is taken now, not when the thread runs, so the wait is for it.
                final RefreshPanelTask ct = task;
                new Thread() {
                    @Override
                    public void run() {
                        while (ct != null && !ct.isFinished()) { // wait until the current task is finished
                        }

                        // then start the task, under the panel lock, unless a later navigation was
                        // asked for meanwhile
                        synchronized (Panel.this) {
                            if (navigation == navigations) {
                                task = new RefreshPanelTask(activity, path, scrollPosition, operation);
                                task.start();
                            }
                        }
                    }
                }.start();
            } else { // task == null || already finished || cancelled - just start the task
                task = new RefreshPanelTask(activity, path, scrollPosition, operation);
                task.start();
            }
        }
    }
}
