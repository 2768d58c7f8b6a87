/*
 * Shared steps for the local file job tests that extend this class. start makes a temporary home
 * holding the given entries and launches FilesActivity on it. The other helpers read the path bar
 * and the listing, tap or long-press items by name, choose menu items, and wait for toasts or a
 * folder's contents. names() here returns sorted names, so checks compare contents, not order.
 * Actions are followed by AppHost.settle, and showing and toast poll with AppHost.waitFor before
 * asserting.
 */
package com.zalvonex.files;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvonex.stubs.billing.PlayStoreBilling;
import com.zalvonex.vfs.Location;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shared steps of the local file job tests: a home folder, the started app and its screen. */
abstract class LocalJobsBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File home;
    FilesActivity activity;
    org.robolectric.android.controller.ActivityController<FilesActivity> controller;

    /** Starts the app on a new home folder holding the given files ("dir/" makes a folder). */
    FilesActivity start(String... entries) throws Exception {
        // Can run only once per test, because TemporaryFolder rejects a second folder named
        // "home".
        home = tmp.newFolder("home");
        make(home, entries);
        return launch(home);
    }

    FilesActivity launch(File folder) {
        AppHost.bindBilling(new PlayStoreBilling());
        // Write access to external storage is granted before the activity starts.
        org.robolectric.Shadows.shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.setHome(folder);
        controller = AppHost.start(AppHost.launchIntent());
        activity = controller.get();
        return activity;
    }

    /** Starts the app on "/" and goes up to the list of the device's roots. */
    void deviceList() throws Exception {
        launch(new File("/"));
        // Polls until the path bar shows "/", then goes up one level and waits until three entries
        // are listed.
        AppHost.waitFor(() -> path().equals("/"));
        click(activity.findViewById(R.id.navigation_up_button));
        AppHost.waitFor(() -> names().size() == 3);
    }

    static void make(File folder, String... entries) throws IOException {
        for (String entry : entries) {
            File f = new File(folder, entry);
            // Entries ending in / become folders. Any other entry becomes a file whose content is
            // its own entry text, so "src/c.txt" contains "src/c.txt" and a copy can be told from
            // the file it replaced.
            if (entry.endsWith("/")) {
                f.mkdirs();
            } else {
                f.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(f)) {
                    out.write(entry.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    static void setting(int key, boolean value) {
        // The key is a string resource id, resolved to the preference name before writing to the
        // default preferences.
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putBoolean(AppHost.app().getString(key), value).commit();
    }

    String path() {
        return ((TextView) activity.findViewById(R.id.path_text)).getText().toString();
    }

    /** The names that the content view lists, sorted. */
    List<String> names() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = activity.getContentView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((Location) adapter.getItem(i)).getDisplayName(activity, false));
        }
        // Sorted so that comparisons ignore the display order.
        Collections.sort(names);
        return names;
    }

    AbsListView list() {
        return (AbsListView) activity.getContentView().getChildAt(0);
    }

    int position(String name) {
        ListAdapter adapter = activity.getContentView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Location) adapter.getItem(i)).getDisplayName(activity, false).equals(name)) {
                return i;
            }
        }
        // Fails with the sorted listing, so a missing name is easy to diagnose.
        throw new AssertionError("not listed: " + name + " in " + names());
    }

    View row(String name) {
        // The child index is the adapter position minus the first visible position, so only items
        // on screen have a row: position 5 with first visible 3 is child 2.
        return list().getChildAt(position(name) - list().getFirstVisiblePosition());
    }

    void tap(String name) {
        int p = position(name);
        list().performItemClick(row(name), p, p);
        AppHost.settle();
    }

    /** Long-presses the item and returns the context dialog it opens. */
    Dialog longPress(String name) {
        row(name).performLongClick();
        AppHost.settle();
        // The dialog is found through the fragment tag rather than as the latest dialog.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LocationContextDialog")).getDialog();
    }

    void menu(int id) {
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(id));
        AppHost.settle();
    }

    void click(View view) {
        view.performClick();
        AppHost.settle();
    }

    /** Waits for the toast, which a background task may show a little later. */
    static void toast(String text) throws Exception {
        // Polls first, then asserts, so a timeout fails showing the last toast text.
        AppHost.waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.junit.Assert.assertEquals(text, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the path bar shows the folder and the content view lists exactly its names. */
    void showing(File folder, String... names) throws Exception {
        List<String> expected = new ArrayList<>();
        Collections.addAll(expected, names);
        // Sorted like names(), so callers may list the names in any order.
        Collections.sort(expected);
        AppHost.waitFor(() -> path().equals(folder.getPath()) && names().equals(expected));
        org.junit.Assert.assertEquals(folder.getPath(), path());
        org.junit.Assert.assertEquals(expected, names());
    }
}
