/*
 * Keeps the navigation bar in step with the panel. On success or error it first resets the bar to
 * placeholders with all buttons disabled, then builds the display path and an item-count text off
 * the UI thread and posts one update that sets the path, file system, info and back, forward and
 * up buttons from the history. A cancelled refresh leaves the bar untouched. When no content is
 * passed, as on error, the info text is built by listing the location itself.
 */
package com.zalvonex.files.panel;

import android.app.Activity;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.History;
import com.zalvonex.files.Log;
import com.zalvonex.files.NavigationBar;
import com.zalvonex.files.R;
import com.zalvonex.files.bookmark.Bookmark;
import com.zalvonex.files.bookmark.Bookmarks;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.files.utils.UI;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;
import com.zalvonex.vfs.root.RootLocation;
import com.zalvonex.vfs.search.SearchLocation;

/**
 * Refresh listener for the {@link NavigationBar}
 */
public class NavigationBarRefreshListener extends PanelListener {
    private final Activity activity;
    private final NavigationBar navigationBar;

    public NavigationBarRefreshListener(Activity activity, NavigationBar navigationBar) {
        Check.notNull(activity);
        Check.notNull(navigationBar);

        this.activity = activity;
        this.navigationBar = navigationBar;

        // The bar starts with placeholders and every button disabled until the first refresh
        // reports.
        reset();
    }

    /*
     * (non-Javadoc)
     * @see com.zalvonex.files.panel.PanelListener#onSuccess(com.zalvonex.vfs.Location, com.zalvonex.vfs.Location[],
     * com.zalvonex.files.History, int)
     */
    @Override
    public void onSuccess(Location path, Location[] files, final History history, int operation) {
        // The listed files are passed on, so getInfo counts them without listing the location
        // again.
        update(path, files, history);
    }

    /*
     * (non-Javadoc)
     * @see com.zalvonex.files.panel.PanelListener#onCancelled(com.zalvonex.vfs.Location, com.zalvonex.files.History)
     */
    @Override
    public void onCancelled(Location path, History history) {
    }

    /*
     * (non-Javadoc)
     * @see com.zalvonex.files.panel.PanelListener#onError(com.zalvonex.vfs.Location, com.zalvonex.files.History, int)
     */
    @Override
    public void onError(final Location path, final History history, int errorCode) {
        // Null files make getInfo list the location itself to build the info text.
        update(path, null, history);
    }

    private void update(final Location location, final Location[] files, final History history) {
        // Without a history nothing is changed, not even the reset to placeholders.
        if (history == null) {
            return;
        }
        // Both the reset and the final update go through runOnUiThread, so the placeholders come
        // first and are then replaced.
        reset();

        final CharSequence displayPath;
        final CharSequence infoText;

        // Computed before posting because getInfo may list the location; if either step throws,
        // the bar keeps its placeholders.
        try {
            displayPath = getDisplayPath(location);
            infoText = getInfo(location, files);
        } catch (Exception e) {
            Log.error("Got Exception during updating the navigation bar.", e);
            Analytics.onException(e, false);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Back is enabled unless the history is at its first entry, and forward unless
                    // it is at its last.
                    navigationBar.setBackEnabled(!history.isFirst());
                    navigationBar.setForwardEnabled(!history.isLast());
                    navigationBar.setUpEnabled(showOneFolderUp(location));
                    navigationBar.setPath(displayPath);
                    // The location's class is handed to the bar to pick its file system; a null
                    // location clears it.
                    navigationBar.setFileSystem(location == null ? null : location.getClass());
                    navigationBar.setInfo(infoText);
                    navigationBar.invalidate();
                } catch (Exception e) {
                    Log.error("Got Exception during updating the navigation bar UI.", e);
                    Analytics.onException(e, false);
                }
            }
        });
    }

    private CharSequence getDisplayPath(Location location) {
        CharSequence displayPath;

        if (location == null) {
            displayPath = "";
        } else {
            // The full-path setting wins over any bookmark caption.
            if (Settings.showFullPath(activity)) {
                displayPath = location.getDisplayName(activity, true);
            } else {
                // A bookmarked location shows its caption; otherwise the short display name is
                // used.
                Bookmark b = Bookmarks.findByPath(activity, location);
                if (b != null) {
                    displayPath = b.getCaption();
                } else {
                    displayPath = location.getDisplayName(activity, false);
                }
            }
        }
        return displayPath;
    }

    private boolean showOneFolderUp(Location location) {
        // Up is offered for any location except root locations and search results.
        return location != null && !(location instanceof RootLocation) && !(location instanceof SearchLocation);
    }

    private CharSequence getInfo(Location location, Location[] files) {
        CharSequence info;

        if (location == null) {
            info = "";
        } else {
            try {
                int folders = 0;
                int fileCount = 0;
                boolean showHiddenFiles = Settings.showHiddenFiles(activity);

                // A failed listing shows a toast and leaves the info empty; an unlinked Dropbox
                // account leaves it empty with no toast.
                if (files == null) {
                    try {
                        files = location.list(activity, showHiddenFiles);
                    } catch (LocationException e) {
                        UI.showToast(activity, e);
                        return "";
                    } catch (DropboxUnlinkedException e) {
                        return "";
                    }
                }

                if (files == null) {
                    info = "";
                } else {
                    for (Location l : files) {
                        // Hidden entries are skipped when hidden files are not shown, even if the
                        // passed array contains them.
                        if (l.isHidden() && !showHiddenFiles) {
                            continue;
                        }

                        // An entry that is neither a directory nor a file is counted in neither
                        // total.
                        if (l.isDirectory()) {
                            folders++;
                        } else if (l.isFile()) {
                            fileCount++;
                        }
                    }

                    // For example, 3 folders and 0 files give the formatted text for (3, 0); with
                    // nothing counted, the empty-folder or no-results text is used instead.
                    if (folders == 0 && fileCount == 0) {
                        if (location instanceof SearchLocation) {
                            info = activity.getResources().getString(R.string.no_search_results);
                        } else {
                            info = activity.getResources().getString(R.string.empty_folder);
                        }
                    } else {
                        info = Messages.formatItems(activity, folders, fileCount);
                    }
                }
            } catch (Exception e) {
                Log.error("Could not prepare the info string", e);
                Analytics.onException(e, false);
                info = "";
            }
        }

        return info;
    }

    private void reset() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The placeholders stay visible until the posted update replaces them.
                navigationBar.setPath("...");
                navigationBar.setFileSystem(null);
                navigationBar.setInfo("...");
                navigationBar.setBackEnabled(false);
                navigationBar.setForwardEnabled(false);
                navigationBar.setUpEnabled(false);
                navigationBar.invalidate();
            }
        });
    }
}
