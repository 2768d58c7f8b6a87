package com.zalvonex.files;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.files.bookmark.Bookmarks;
import com.zalvonex.files.menu.CustomMenuItem;
import com.zalvonex.stubs.billing.PlayStoreBilling;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.local.LocalLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookmark pane, and the small helpers the other tests of this group share. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * Gives each test its own folder, removed afterwards, so homes and bookmarked folders never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static FilesActivity start(File home, Intent intent) {
        AppHost.bindBilling(new PlayStoreBilling());
        if (home != null) {
            AppHost.setHome(home);
        }
        return AppHost.start(intent).get();
    }

    static String path(FilesActivity a) {
        return ((TextView) a.findViewById(R.id.path_text)).getText().toString();
    }

    static void waitPath(FilesActivity a, File folder) throws Exception {
        waitPath(a, folder.getAbsolutePath());
    }

    static void waitPath(FilesActivity a, String shown) throws Exception {
        // Waits for the text and the end of the refresh together, since the path text can change
        // before the listing has loaded.
        AppHost.waitFor(() -> path(a).equals(shown) && !a.getPanel().isRefreshing());
        AppHost.settle();
        assertEquals(shown, path(a));
    }

    /** Names in the listing, in order. */
    static List<String> listing(FilesActivity a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getContentView().getCount(); i++) {
            // Each adapter item is a Location, and only the last segment of its path is kept, so a
            // folder home/docs lists as "docs".
            names.add(new File(((Location) a.getContentView().getAdapter().getItem(i)).getAbsolutePath()).getName());
        }
        return names;
    }

    static View row(FilesActivity a, String name) {
        // The content view's first child is the list or grid holding the rows.
        AbsListView list = (AbsListView) a.getContentView().getChildAt(0);
        // Child views exist only for visible rows, so the adapter position is shifted by the first
        // visible one; the name must be listed and on screen.
        return list.getChildAt(listing(a).indexOf(name) - list.getFirstVisiblePosition());
    }

    static void tap(FilesActivity a, String name) {
        AbsListView list = (AbsListView) a.getContentView().getChildAt(0);
        int position = listing(a).indexOf(name);
        // The position doubles as the item id.
        list.performItemClick(row(a, name), position, position);
        AppHost.settle();
    }

    /** Long-presses a listed location; returns the view of the context dialog that opens. */
    static View longPress(FilesActivity a, String name) {
        row(a, name).performLongClick();
        AppHost.settle();
        // The dialog is found by its fragment tag; the root of its open item is the whole dialog
        // layout, where callers find the other menu items.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("LocationContextDialog"))
                .getDialog().findViewById(R.id.menu_open).getRootView();
    }

    static void pressMenuKey(FilesActivity a) {
        // Sends the key straight to the activity's onKeyDown, not through the window.
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppHost.settle();
    }

    /** Clicks the row of a list dialog (custom menu or context menu) with the menu id. */
    static void clickListDialogItem(AlertDialog dialog, int id) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows are either framework MenuItems or the app's CustomMenuItem, so the id is read
            // from whichever type the adapter holds.
            int itemId = item instanceof MenuItem ? ((MenuItem) item).getItemId() : ((CustomMenuItem) item).id;
            if (itemId == id) {
                list.performItemClick(null, i, i);
                AppHost.settle();
                return;
            }
        }
        // Fails the test when no row has the id, instead of doing nothing.
        throw new AssertionError("no item " + id);
    }

    /** Runs the sliding pane's animation to its end. */
    private static void animate(SlidingPaneLayout pane) {
        // Forty 20 ms steps advance the main looper 800 ms, and computeScroll after each one moves
        // the pane's scroller by hand.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pane.computeScroll();
        }
    }

    private static ListView pane(FilesActivity a) {
        return ((BookmarkFragment) a.getSupportFragmentManager().findFragmentById(R.id.bookmarkFragment)).getListView();
    }

    private static List<String> captions(FilesActivity a) {
        ListView list = pane(a);
        List<String> captions = new ArrayList<>();
        // Counts child views, so only rows laid out on screen are read, unlike getCount, which
        // counts adapter items.
        for (int i = 0; i < list.getChildCount(); i++) {
            captions.add(((TextView) list.getChildAt(i).findViewById(R.id.bookmark_label)).getText().toString());
        }
        return captions;
    }

    private static boolean checked(FilesActivity a, int position) {
        // The index is a child index, the same as the adapter position while the pane is
        // unscrolled.
        return ((Checkable) pane(a).getChildAt(position)).isChecked();
    }

    private static AlertDialog contextMenu(FilesActivity a, int position, int itemId) {
        pane(a).getChildAt(position).performLongClick();
        AppHost.settle();
        // Clicking an item may open a follow-up dialog, such as the rename input or delete
        // confirmation, which is then the latest dialog and is what gets returned.
        clickListDialogItem((AlertDialog) ShadowDialog.getLatestDialog(), itemId);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addedFolderOpensFromThePaneIsCheckedAndKeptAcrossRestarts() throws Exception {
        File home = tmp.newFolder("home");
        File docs = new File(home, "docs");
        assertTrue(new File(docs, "a.txt").getParentFile().mkdir() && new File(docs, "a.txt").createNewFile());
        FilesActivity a = start(home, AppHost.launchIntent());
        // The six default bookmarks come first, so an added one lands at index 6.
        assertEquals(Arrays.asList("SD card", "System", "Gallery", "Download", "Music", "Movies"), captions(a));

        longPress(a, "docs").findViewById(R.id.menu_add_bookmark).performClick();
        // Adding completes later, so the test waits for the seventh row.
        AppHost.waitFor(() -> pane(a).getChildCount() == 7);
        assertEquals("docs", captions(a).get(6));
        // Home is the current folder, so the docs bookmark is not checked yet.
        assertFalse(checked(a, 6));

        SlidingPaneLayout sliding = (SlidingPaneLayout) a.findViewById(R.id.sliding_pane);
        sliding.openPane();
        animate(sliding);
        assertTrue(sliding.isOpen());
        // Opening the bookmark both navigates and closes the pane, which the second animate lets
        // finish.
        pane(a).performItemClick(pane(a).getChildAt(6), 6, 6);
        waitPath(a, docs);
        animate(sliding);
        assertFalse(sliding.isOpen());
        assertEquals(Arrays.asList("a.txt"), listing(a));
        assertTrue(checked(a, 6));

        // The check follows the current folder, however it was reached.
        a.findViewById(R.id.navigation_up_button).performClick();
        waitPath(a, home);
        assertFalse(checked(a, 6));
        tap(a, "docs");
        waitPath(a, docs);
        assertTrue(checked(a, 6));

        // A second activity with a null home keeps the earlier home and reads bookmarks from
        // storage, so docs is still seventh.
        FilesActivity again = start(null, AppHost.launchIntent());
        assertEquals("docs", captions(again).get(6));
        assertEquals(7, pane(again).getCount());
    }

    @Test
    public void renameDeleteAndMoveFromTheContextMenu() throws Exception {
        File home = tmp.newFolder("home");
        FilesActivity a = start(home, AppHost.launchIntent());

        // Index 1 holds "System" among the defaults.
        AlertDialog rename = contextMenu(a, 1, R.id.menu_rename);
        ((EditText) rename.findViewById(R.id.input)).setText("Core");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> captions(a).get(1).equals("Core"));
        assertEquals("Core", captions(a).get(1));

        rename = contextMenu(a, 1, R.id.menu_rename);
        ((EditText) rename.findViewById(R.id.input)).setText("");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("Core", captions(a).get(1));

        // Moving index 0 down turns SD card, Core, Gallery into Core, SD card, Gallery; moving
        // index 2 up then gives Core, Gallery, SD card.
        contextMenu(a, 0, R.id.menu_move_down);
        AppHost.waitFor(() -> captions(a).get(0).equals("Core"));
        assertEquals(Arrays.asList("Core", "SD card", "Gallery"), captions(a).subList(0, 3));
        contextMenu(a, 2, R.id.menu_move_up);
        AppHost.waitFor(() -> captions(a).get(1).equals("Gallery"));
        assertEquals(Arrays.asList("Core", "Gallery", "SD card"), captions(a).subList(0, 3));

        AlertDialog delete = contextMenu(a, 0, R.id.menu_delete);
        // The negative button cancels, leaving six bookmarks; the positive one then removes Core,
        // leaving five.
        delete.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        assertEquals(6, pane(a).getCount());
        delete = contextMenu(a, 0, R.id.menu_delete);
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> pane(a).getCount() == 5);
        assertEquals(Arrays.asList("Gallery", "SD card", "Download", "Music", "Movies"), captions(a));
    }

    @Test
    public void refreshLoadsOffTheUiThreadButChangesThePaneOnIt() throws Exception {
        FilesActivity a = start(tmp.newFolder("home"), AppHost.launchIntent());
        // Stored directly, so the pane shows it only after refresh.
        Bookmarks.add(a, "Card", new LocalLocation(tmp.getRoot().getAbsolutePath()));
        ((BookmarkFragment) a.getSupportFragmentManager().findFragmentById(R.id.bookmarkFragment)).refresh();
        // Gives the background load time to finish while the main looper is not running, so its
        // result is still waiting to be posted.
        Thread.sleep(500);
        // a layout pass before the main thread has run again, as a scroll would make
        ListView list = pane(a);
        // Forces a layout pass before that posted result has run, as a scroll would, so the pane
        // is laid out while its change is still pending on the main thread.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        AppHost.waitFor(() -> pane(a).getCount() == 7);
        assertEquals("Card", captions(a).get(6));
    }

    @Test
    public void leavingRightAfterTappingABookmarkDoesNotCrash() throws Exception {
        AppHost.bindBilling(new PlayStoreBilling());
        AppHost.setHome(tmp.newFolder("home"));
        ActivityController<FilesActivity> c = AppHost.start(AppHost.launchIntent());
        FilesActivity a = c.get();
        // Background threads may add crashes while the test reads the list, hence a copy-on-write
        // list.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from every thread instead of letting them end the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            pane(a).performItemClick(pane(a).getChildAt(0), 0, 0);
            // The activity is destroyed while the tapped bookmark is still loading.
            c.pause().stop().destroy();
            Thread.sleep(500);
            AppHost.settle();
        } finally {
            // Restores the previous handler even when a step throws.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing strings puts any crash into the failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void mountBroadcastRefreshesBookmarksAndListing() throws Exception {
        File home = tmp.newFolder("home");
        FilesActivity a = start(home, AppHost.launchIntent());
        assertTrue(new File(home, "new.txt").createNewFile());
        // The file is created after the listing loaded and the bookmark is stored without a
        // refresh, so neither shows yet.
        Bookmarks.add(a, "Card", new LocalLocation(home.getAbsolutePath()));
        assertEquals(Arrays.asList(), listing(a));
        assertEquals(6, pane(a).getCount());

        // A mount broadcast should reload both the listing and the bookmarks.
        a.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/media_rw/card")));
        AppHost.waitFor(() -> listing(a).size() == 1 && pane(a).getCount() == 7);
        assertEquals(Arrays.asList("new.txt"), listing(a));
        assertEquals("Card", captions(a).get(6));
    }
}
