package com.zalvonex.files.panel;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.utils.UI;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread that lists the content of a location and reports the refresh/navigation result to the {@link Panel}
 */
public class RefreshPanelTask extends Thread {
    /**
     * Operation codes are positive because listeners pass them to Check.positive. Panel maps each
     * code to a history change, except OPERATION_REFRESH.
     */
    public static final int OPERATION_CHDIR = 1;
    public static final int OPERATION_BACK = 2;
    public static final int OPERATION_BACK_NO_FUTURE = 3;
    public static final int OPERATION_FORWARD = 4;
    public static final int OPERATION_UP = 5;
    public static final int OPERATION_REFRESH = 6;
    /**
     * Marks that a task has been started (it exists) but has not yet started running
     */
    public static final int STATUS_STARTED = 1;
    /**
     * Marks that a task is running
     */
    public static final int STATUS_RUNNING = 2;
    /**
     * The listing is complete and success is being reported. cancel() ignores this state, and
     * Panel waits instead of cancelling.
     */
    public static final int STATUS_FINISHING = 3;
    /**
     * Marks that a task has finished running (i.e. it is finished)
     */
    public static final int STATUS_FINISHED = 4;
    /**
     * Marks that a task has been cancelled (it won't be finished)
     */
    public static final int STATUS_CANCELLED = 5;
    /**
     * Atomic because Panel reads the status from other threads while run() updates it. The status
     * stays STARTED until run() begins.
     */
    private final AtomicInteger status = new AtomicInteger(STATUS_STARTED);
    private final FilesActivity activity;
    private final Location path;
    private final int scrollPosition;
    private final int operation;
    private final Panel panel;

    /**
     * Create a task, whose aim is to refresh the panel with new location (change directory, back, forward, up). This will call the
     * PanelListeners too!
     *
     * @param path           The switch destination. The target folder to refresh and show on the panel
     * @param scrollPosition The scroll position to be set BEFORE navigating to the given folder. Normally this is the current scrollPosition. The
     *                       history will be updated (current folder saved + scrollPosition) before the new content is loaded!
     * @param operation      The operation constant - {@value #OPERATION_CHDIR}, {@value #OPERATION_BACK}, etc..
     */
    public RefreshPanelTask(FilesActivity activity, Location path, int scrollPosition, int operation) {
        Check.notNull(activity);
        Check.notNull(path);
        this.activity = activity;
        this.path = path;
        this.scrollPosition = scrollPosition;
        this.operation = operation;
        this.panel = activity.getPanel();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // fireRefreshStarted runs on this task thread, so listeners move to the UI thread
        // themselves.
        status.set(STATUS_RUNNING);

        panel.fireRefreshStarted(operation);

        boolean showHiddenFiles = Settings.showHiddenFiles(activity);

        Location[] content;
        try {
            content = path.list(activity, showHiddenFiles);
        } catch (LocationException e) {
            // A failed listing is reported as a cancellation, not an error, so the history is not
            // changed. The task counts as cancelled, so no later cancel reports it again.
            status.set(STATUS_CANCELLED);
            panel.fireRefreshCancelled(path);
            UI.showToast(activity, e);
            return;
        } catch (DropboxUnlinkedException e) {
            status.set(STATUS_CANCELLED);
            panel.fireRefreshCancelled(path);
            return;
        }

        // check whether the task was cancelled while reading the children
        if (status.compareAndSet(STATUS_RUNNING, STATUS_FINISHING)) {
            // FINISHING is set before reporting, in the same step as the check, so a concurrent
            // cancel cannot slip in between, and a concurrent startRefresh waits for this report
            // instead of cancelling it.
            panel.fireRefreshSuccess(path, content, scrollPosition, operation);
            status.set(STATUS_FINISHED);
        }
    }

    /**
     * Cancel the current running thread, only if it is running. Cancelling it will {@link Thread#interrupt()} the thread and notify the panel
     */
    public synchronized void cancel() {
        // Only a RUNNING task can be cancelled. STARTED, FINISHING, FINISHED and CANCELLED tasks
        // are left unchanged, and no cancellation is fired.
        if (status.compareAndSet(STATUS_RUNNING, STATUS_CANCELLED)) {
            status.set(STATUS_CANCELLED);
            interrupt();
            panel.fireRefreshCancelled(path);
        }
    }

    public boolean isRunning() {
        return status.get() == STATUS_RUNNING;
    }

    public boolean isFinishing() {
        return status.get() == STATUS_FINISHING;
    }

    public boolean isFinished() {
        return status.get() == STATUS_FINISHED;
    }

    /**
     * Completed covers both ends of a task: finished or cancelled.
     */
    public boolean isCompleted() {
        int s = status.get();
        return s == STATUS_FINISHED || s == STATUS_CANCELLED;
    }
}
