/*
 * Robolectric tests of the menu-key custom menu, the About page reached from the settings menu,
 * and the dialogs shown at launch after a version change or after enough resumes. This class has
 * no base class: it launches FilesActivity through static helpers from BookmarksTest and builds
 * its own home folder in a TemporaryFolder. menu presses the menu key and returns the newest
 * dialog, pick chooses one item from it, and enabled finds an item's flag by scanning the list
 * adapter's CustomMenuItem rows. Launch state comes from shared preferences and the shadow
 * connectivity manager, which are set before each start.
 */
package com.zalvonex.files;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonex.files.menu.CustomMenuDialog;
import com.zalvonex.files.menu.CustomMenuItem;
import com.zalvonex.files.settings.AboutActivity;
import com.zalvonex.files.settings.PhoneSettingsActivity;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.root.RootLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.zalvonex.files.BookmarksTest.clickListDialogItem;
import static com.zalvonex.files.BookmarksTest.longPress;
import static com.zalvonex.files.BookmarksTest.pressMenuKey;
import static com.zalvonex.files.BookmarksTest.start;
import static com.zalvonex.files.BookmarksTest.tap;
import static com.zalvonex.files.BookmarksTest.waitPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom menus, the About page, and the updated and please-rate dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndMenusTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The newest dialog is assumed to be the menu the key opened, and the cast fails if it is not
     * an AlertDialog.
     */
    private static AlertDialog menu(FilesActivity a) {
        pressMenuKey(a);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the main custom menu and picks one item. */
    private static void pick(FilesActivity a, int id) {
        clickListDialogItem(menu(a), id);
    }

    /**
     * Looks items up by id rather than position, so reordering the menu does not break callers; an
     * id with no row fails the test.
     */
    private static boolean enabled(AlertDialog menu, int id) {
        ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CustomMenuItem item = (CustomMenuItem) list.getAdapter().getItem(i);
            if (item.id == id) {
                return item.enabled;
            }
        }
        throw new AssertionError("no item " + id);
    }

    @Test
    public void mainAndSelectionMenusReachTheirJobs() throws Exception {
        File home = tmp.newFolder("home");
        assertTrue(new File(home, "sub").mkdir() && new File(home, "a.txt").createNewFile());
        FilesActivity a = start(home, AppHost.launchIntent());
        waitPath(a, home);

        AlertDialog main = menu(a);
        // The main menu has eleven rows, and with an empty clipboard paste is off, as is debug.
        assertEquals(11, main.getListView().getCount());
        assertFalse(enabled(main, R.id.menu_paste));
        assertFalse(enabled(main, R.id.menu_debug));
        main.dismiss();

        pick(a, R.id.menu_sort);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sort_by));
        pick(a, R.id.menu_search);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.file_type));
        pick(a, R.id.menu_new_folder);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.input));
        pick(a, R.id.menu_display_type);
        // Switching the display type replaces the content view's child, and a ListView is expected
        // afterwards.
        assertTrue(a.getContentView().getChildAt(0) instanceof ListView);
        pick(a, R.id.menu_set_as_home);
        assertEquals("Home folder set to " + home.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        pick(a, R.id.menu_rescan_media);
        assertEquals("Rescanning media files", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.menu_feedback);
        assertEquals("http://vendor.example/files", shadowOf(a).getNextStartedActivity().getDataString());

        // In selection mode the menu key opens the selection menu, where select all checks both
        // entries, sub and a.txt, and select none clears them.
        pick(a, R.id.menu_select);
        assertTrue(a.getContentView().isInSelectionMode());
        tap(a, "a.txt");
        clickListDialogItem(menu(a), R.id.menu_select_all);
        assertEquals(2, a.getContentView().getCheckedItemCount());
        clickListDialogItem(menu(a), R.id.menu_select_none);
        assertEquals(0, a.getContentView().getCheckedItemCount());
        // With a.txt checked, share starts a chooser.
        tap(a, "a.txt");
        clickListDialogItem(menu(a), R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        // Opening settings starts the phone settings activity and finishes this one.
        pick(a, R.id.menu_settings);
        assertEquals(PhoneSettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pasteIsOffInTheCustomMenuAtTheRoot() throws Exception {
        File home = tmp.newFolder("home");
        assertTrue(new File(home, "a.txt").createNewFile());
        FilesActivity a = start(home, AppHost.launchIntent());
        waitPath(a, home);
        longPress(a, "a.txt").findViewById(R.id.menu_copy).performClick();
        // Up is pressed once for each parent of home, waiting for that folder each time, then once
        // more from the file system root to reach the root location.
        for (File f = home.getParentFile(); f != null; f = f.getParentFile()) {
            a.findViewById(R.id.navigation_up_button).performClick();
            waitPath(a, f);
        }
        a.findViewById(R.id.navigation_up_button).performClick();
        AppHost.waitFor(() -> HistoryUtil.getCurrentLocation(a) instanceof RootLocation);
        assertTrue(HistoryUtil.getCurrentLocation(a) instanceof RootLocation);
        // Paste stays off at the root even though a.txt is on the clipboard.
        assertFalse(enabled(menu(a), R.id.menu_paste));
    }

    @Test
    public void aboutFromTheSettingsMenuKeepsItsOwnLinks() {
        PhoneSettingsActivity settings = Robolectric.buildActivity(PhoneSettingsActivity.class).setup().get();
        // The menu key's dialog, made as Android's showDialog makes it (Robolectric's prepares it
        // before its onCreate, when the list has no adapter yet).
        AlertDialog menu = (AlertDialog) CustomMenuDialog.onCreateSettingsDialog(settings);
        menu.show();
        // onPrepareDialog runs after show, so the list already has an adapter when the about item
        // is clicked.
        CustomMenuDialog.onPrepareDialog(settings, menu);
        clickListDialogItem(menu, R.id.menu_about);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // The About page is built from the same intent the menu started.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals("http://files-vendor.example/files-about.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the About page's own host loads inside the WebView and starts nothing, while
        // any other host is handed to an ACTION_VIEW intent and the WebView does not load it.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://files-vendor.example/licences.html"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/x"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://elsewhere.example/x", out.getDataString());
    }

    @Test
    public void updatedDialogAfterAVersionChangeAndPleaseRateOnItsCount() throws Exception {
        File home = tmp.newFolder("home");
        // A stored version of 19 differs from the running one, so this launch shows the updated
        // dialog; a stored resume count of 8 prepares the rating checks below.
        AppHost.app().getSharedPreferences("com.zalvonex.files.version", 0).edit().putInt("version", 19).commit();
        AppHost.app().getSharedPreferences("com.zalvonex.files.resume", 0).edit().putInt("resumeCount", 8).commit();
        FilesActivity a = start(home, AppHost.launchIntent());
        Dialog updated = ShadowDialog.getLatestDialog();
        assertEquals("You are now using version 1.6.", ((TextView) updated.findViewById(R.id.afterUpdatedText)).getText().toString());
        // The more button closes the dialog and opens the what's-new page.
        updated.findViewById(R.id.afterUpdatedMore).performClick();
        assertFalse(updated.isShowing());
        assertEquals("http://updates.example/whatsnew", shadowOf(a).getNextStartedActivity().getDataString());

        // Same version: no updated dialog; resume 9 passes, 10 asks for a rating, offline never.
        start(null, AppHost.launchIntent());
        // The latest dialog still being the same object shows that this launch opened no new
        // dialog.
        assertSame(updated, ShadowDialog.getLatestDialog());
        ConnectivityManager connectivity = AppHost.app().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the launch shows no rating dialog; restoring the saved network
        // info lets the next launch show it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(null, AppHost.launchIntent());
        assertSame(updated, ShadowDialog.getLatestDialog());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        FilesActivity rated = start(null, AppHost.launchIntent());
        AlertDialog please = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Then please rate it in the store. It helps a lot!", ((TextView) please.findViewById(R.id.text)).getText().toString());
        // Rate opens the store page for the app's package, and settle lets the click's work finish
        // before the intent is read.
        please.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("market://details?id=com.zalvonex.files.adfree", shadowOf(rated).getNextStartedActivity().getDataString());
        // A launch after rating shows no further dialog.
        start(null, AppHost.launchIntent());
        assertSame(please, ShadowDialog.getLatestDialog());
    }
}
