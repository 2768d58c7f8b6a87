package com.zalvonex.files.panel;

import com.zalvonex.files.History;
import com.zalvonex.vfs.Location;

/**
 * A listener connected to the {@link Panel}. The panel is responsible (and can be used) to navigate and refresh the folder views on the UI.
 */
public abstract class PanelListener {

    /**
     * Error codes start at 1 because Panel.fireRefreshError requires a positive code. Codes
     * outside 1 to 4 are only logged as unhandled. All callbacks have empty defaults, so
     * subclasses override only what they need.
     */
    public static final int ERROR_DOES_NOT_EXIST = 1;
    /**
     * ERROR_DOES_NOT_EXIST and ERROR_NOT_DIRECTORY come from Panel.startRefresh, through exists()
     * and isDirectory(), before any task is created.
     */
    public static final int ERROR_NOT_DIRECTORY = 2;
    /**
     * The location could not be accessed
     */
    public static final int ERROR_CANNOT_ACCESS = 3;
    /**
     * Generic error code
     */
    public static final int ERROR_OTHER = 4;

    /**
     * The refresh (navigation) is started. No content is available yet
     *
     * @param operation The operation constant - {@value RefreshPanelTask#OPERATION_CHDIR}, {@value RefreshPanelTask#OPERATION_BACK}, etc.
     */
    public void onStarted(int operation) {
    }

    /**
     * The panel has successfully refreshed one location. Should be called even when the content is <code>null</code>.
     *
     * @param path      The new location on the panel
     * @param locations The location files to be shown - the content of the location! Could be <code>null</code> if the type cannot be determined or
     *                  some permission is blocking the access.
     * @param history   The current panel history
     * @param operation The operation constant - {@value RefreshPanelTask#OPERATION_BACK}, {@value RefreshPanelTask#OPERATION_UP},
     *                  {@value RefreshPanelTask#OPERATION_CHDIR}, etc.
     */
    public void onSuccess(Location path, Location[] locations, History history, int operation) {
    }

    /**
     * The last navigation operation has been cancelled.
     *
     * @param path    The cancelled path
     * @param history The history after cancellation
     */
    public void onCancelled(Location path, History history) {
    }

    /**
     * When some error occurs with the navigation, for example when the location to be opened doesn't exist or is not a folder.
     *
     * @param path      The path that could not be opened
     * @param history   The current history
     * @param errorCode The error code - Constants of {@link PanelListener#ERROR_DOES_NOT_EXIST}, {@link PanelListener#ERROR_NOT_DIRECTORY}, etc.
     */
    @SuppressWarnings("UnusedParameters")
    public void onError(Location path, History history, int errorCode) {
    }
}
