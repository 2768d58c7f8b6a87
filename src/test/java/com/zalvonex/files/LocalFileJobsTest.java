/*
 * Drives FilesActivity under Robolectric against a temporary home folder and checks the local-file
 * jobs reached from its menus and context dialogs: details, share, compress and uncompress,
 * search, sort, display type, navigation history, media rescan and the feedback page. Each test
 * writes its files with file(), calls start() to launch on that home, and then acts through
 * helpers that tap items, long-press for the context dialog, pick menu items or press dialog
 * buttons, each followed by AppHost.settle. Results of background work are polled with await.
 * restart and recreate rebuild the activity so that kept settings and open dialogs can be checked.
 */
package com.zalvonex.files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvonex.stubs.billing.PlayStoreBilling;
import com.zalvonex.vfs.Location;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs on local files from FilesActivity's screens: details, share, zip, search, sort, display, history, rescan, feedback. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileJobsTest {

    /**
     * A new temporary folder for each test, removed afterwards, so no test sees another's files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The folder the app is given as home in setUp; file() writes beneath it.
     */
    File home;
    /**
     * Replaced by every start(), so the helpers always read the current activity instance rather
     * than a destroyed one.
     */
    ActivityController<FilesActivity> controller;
    FilesActivity activity;

    @Before
    public void setUp() throws Exception {
        // Created once per test, because TemporaryFolder refuses a second folder with the same
        // name.
        home = temp.newFolder("home");
        // Billing and home are set once in setUp, before any start() or restart() in the test.
        AppHost.bindBilling(new PlayStoreBilling());
        AppHost.setHome(home);
    }

    void start() {
        controller = AppHost.start(AppHost.launchIntent());
        activity = controller.get();
    }

    void restart() {
        // Runs the full pause, stop and destroy sequence before the new launch, so the tests can
        // check which settings (sort, display type, history) outlive the old instance.
        controller.pause().stop().destroy();
        start();
    }

    /**
     * Parent folders are made first, so nested paths such as tree/sub/b.txt work. The text is
     * written as UTF-8, so for the ASCII texts used here the byte size equals the character count,
     * which the size checks rely on: "0123456789" is 10 bytes.
     */
    File file(String path, String text) throws Exception {
        File file = new File(home, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * The list or grid is the content view's first child, and its class reveals the display type.
     */
    AbsListView list() {
        return (AbsListView) ((ContentView) activity.findViewById(R.id.content)).getChildAt(0);
    }

    /**
     * Keeps the adapter's order, unsorted, so the sort tests can compare order. A null adapter
     * gives an empty list.
     */
    List<String> names() {
        ListAdapter adapter = list().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((Location) adapter.getItem(i)).getDisplayName(activity, false));
        }
        return names;
    }

    String path() {
        return ((TextView) activity.findViewById(R.id.path_text)).getText().toString();
    }

    int position(String name) {
        int position = names().indexOf(name);
        // The failure message lists what was shown, so a missing name is easy to diagnose.
        assertTrue(name + " in " + names(), position >= 0);
        return position;
    }

    void tap(String name) {
        int p = position(name);
        AbsListView list = list();
        // The row is built from the adapter instead of taken from the on-screen children, so items
        // outside the visible area can be tapped too.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        AppHost.settle();
    }

    void back() {
        activity.findViewById(R.id.navigation_back_button).performClick();
        AppHost.settle();
    }

    /** Long-presses the item, then taps a button of its context dialog. */
    void context(String name, int button) {
        int p = position(name);
        // The long-click listener is called directly with a null view, so the context dialog has
        // to be driven by the position alone.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, p, p);
        AppHost.settle();
        dialog().findViewById(button).performClick();
        AppHost.settle();
    }

    void menu(int id) {
        // The fake menu item carries only the id, so the activity has to dispatch on the id.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        AppHost.settle();
    }

    AlertDialog dialog() {
        // Only the most recently shown dialog is returned, so every helper built on it assumes the
        // job's dialog is the newest one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** Types into the dialog's input, if any, and taps OK. */
    void ok(String input) {
        // Null skips typing, which accepts the prefilled name or simply confirms a dialog without
        // an input.
        if (input != null) {
            ((EditText) dialog().findViewById(R.id.input)).setText(input);
        }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        assertTrue(AppHost.waitFor(condition));
    }

    /** The zip's entries and their text, or null while it cannot be read. */
    static Map<String, String> entries(File zip) {
        // A TreeMap keeps the entry names sorted, so equals() and the toString compared in tests,
        // such as {a.txt=alpha}, do not depend on the archive's entry order.
        Map<String, String> entries = new TreeMap<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(file.entries())) {
                entries.put(e.getName(), new String(file.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            }
            return entries;
        } catch (Exception e) {
            // Any read failure, for example while the archive is still being written, gives null.
            // Null matches no expected map, so await keeps polling.
            return null;
        }
    }

    @Test
    public void detailsShowSizeItemsDateAndPermissions() throws Exception {
        // The timestamp is checked against the same millisecond value formatted with DateFormat
        // LONG date and MEDIUM time in the default locale.
        file("notes.txt", "0123456789").setLastModified(1592222400000L);
        file("tree/a.txt", "abc");
        file("tree/sub/b.txt", "defg");
        new File(home, "tree/empty").mkdirs();
        start();

        context("notes.txt", R.id.menu_details);
        // The size field can be empty when the dialog first appears, so the test polls until it is
        // filled.
        await(() -> text(R.id.file_size).length() > 0);
        assertEquals(new File(home, "notes.txt").getPath(), text(R.id.full_path));
        assertEquals(Arrays.asList("Text", "10 bytes", "Read, Write",
                        DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(1592222400000L)),
                Arrays.asList(text(R.id.content), text(R.id.file_size), text(R.id.permissions), text(R.id.modified)));
        dialog().dismiss();

        context("tree", R.id.menu_details);
        await(() -> text(R.id.file_size).length() > 0);
        // The folder's summary counts all levels. tree holds sub and empty (2 folders) and a.txt
        // and b.txt (2 files), and their sizes add up as 3 + 4 = 7 bytes.
        assertEquals(Arrays.asList("tree", "2 folders, 2 files", "7 bytes"),
                Arrays.asList(String.valueOf(shadowOf(dialog()).getTitle()), text(R.id.content), text(R.id.file_size)));
    }

    String provided(Uri uri) {
        // Reads the first row's first two columns as name and size, so a shared a.txt gives "a.txt
        // 5".
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0) + " " + c.getLong(1);
        }
    }

    @Test
    public void shareSendsOneFileOrSeveralAsStreams() throws Exception {
        file("a.txt", "alpha");
        file("p.jpg", "jpeg!!");
        start();

        context("a.txt", R.id.menu_share);
        // The started activity is a chooser; the actual send intent is wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        assertEquals("a.txt 5", provided(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // Selection mode is entered first, so the following taps select items instead of opening
        // them.
        menu(R.id.menu_select);
        tap("a.txt");
        tap("p.jpg");
        menu(R.id.menu_share);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE + " */* 2 files",
                send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        List<String> streams = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            streams.add(provided(uri));
        }
        assertEquals(Arrays.asList("a.txt 5", "p.jpg 6"), streams);
        // Sharing from a selection is expected to leave selection mode.
        assertFalse(activity.getContentView().isInSelectionMode());
    }

    @Test
    public void compressZipsTheSelectionAndAsksBeforeOverwriting() throws Exception {
        file("a.txt", "alpha");
        file("dir/b.txt", "beta");
        new File(home, "dir/empty").mkdirs();
        start();

        menu(R.id.menu_select);
        tap("a.txt");
        tap("dir");
        menu(R.id.menu_compress);
        // With several items selected, the suggested name comes from the current folder, home.
        // With a single item (below), it comes from the item's base name, a.txt giving a.zip.
        assertEquals("home.zip", ((EditText) dialog().findViewById(R.id.input)).getText().toString());
        ok("out.zip");
        File zip = new File(home, "out.zip");
        TreeMap<String, String> expected = new TreeMap<>();
        expected.put("a.txt", "alpha");
        // Folders get their own entries ending in / with empty content, which is how the empty
        // folder survives in the archive.
        expected.put("dir/", "");
        expected.put("dir/b.txt", "beta");
        expected.put("dir/empty/", "");
        // Waits for both the archive's contents and the refreshed listing that shows it.
        await(() -> expected.equals(entries(zip)) && names().contains("out.zip"));

        // the name exists: cancel keeps the zip, OK overwrites it
        context("a.txt", R.id.menu_compress);
        assertEquals("a.zip", ((EditText) dialog().findViewById(R.id.input)).getText().toString());
        ok("out.zip");
        // Typing a name that already exists turns OK into a confirmation step instead of writing
        // straight away.
        assertEquals("out.zip already exists. Overwrite it?", text(R.id.message));
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        // Cancel leaves the earlier four-entry archive untouched.
        assertEquals(expected, entries(zip));
        context("a.txt", R.id.menu_compress);
        ok("out.zip");
        // Confirming replaces the archive rather than merging into it, so only a.txt remains.
        ok(null);
        await(() -> ("{a.txt=alpha}").equals(String.valueOf(entries(zip))));
    }

    @Test
    public void compressOntoAFullDiskLeavesNoArchive() throws Exception {
        file("a.txt", "alpha");
        File zip = new File(home, "full.zip");
        // /dev/full rejects every write with a no-space error, so the job fails while writing
        // through the link.
        Files.createSymbolicLink(zip.toPath(), Paths.get("/dev/full"));
        start();
        context("a.txt", R.id.menu_compress);
        ok("full.zip");
        ok(null);
        // NOFOLLOW_LINKS tests the link itself, so the wait ends only once the output path is
        // gone, not merely its target.
        await(() -> !Files.exists(zip.toPath(), LinkOption.NOFOLLOW_LINKS));
    }

    @Test
    public void uncompressOffersATappedZipAndRefusesAnExistingFolder() throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(home, "in.zip")))) {
            // ../evil.txt names a path that would land outside the extraction folder.
            for (String[] entry : new String[][] {{"a.txt", "alpha"}, {"sub/deep/b.txt", "beta"}, {"../evil.txt", "no"}}) {
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // The folder "in" already exists, so the suggested name collides.
        new File(home, "in").mkdir();
        start();

        tap("in.zip");
        assertEquals("in", ((EditText) dialog().findViewById(R.id.input)).getText().toString());
        ok(null);
        // The name is refused by a toast while the prompt stays open for another try.
        assertEquals("in already exists. Choose another folder name.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        ok("out");
        await(() -> names().contains("out") && new File(home, "out/sub/deep/b.txt").length() == 4);
        assertEquals("alpha", new String(Files.readAllBytes(new File(home, "out/a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("beta", new String(Files.readAllBytes(new File(home, "out/sub/deep/b.txt").toPath()), StandardCharsets.UTF_8));
        // The archive is tapped in home, so extracting ../evil.txt from home/out would land in
        // home itself.
        assertFalse("an entry outside the folder is skipped", new File(home, "evil.txt").exists());
        // The refused folder stays empty, so nothing was extracted into it.
        assertEquals(0, new File(home, "in").list().length);
    }

    void recreate() {
        // Unlike restart, recreate passes saved instance state to the new activity, which is what
        // lets open dialogs come back.
        controller.recreate();
        activity = controller.get();
        AppHost.settle();
    }

    @Test
    public void zipAndDetailsDialogsSurviveRecreation() throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(home, "in.zip")))) {
            out.putNextEntry(new ZipEntry("z.txt"));
            out.write("zed".getBytes(StandardCharsets.UTF_8));
        }
        file("a.txt", "alpha");
        start();

        tap("in.zip");
        recreate();
        // The uncompress prompt reappears with its suggested name after the rebuild.
        assertEquals("in", ((EditText) dialog().findViewById(R.id.input)).getText().toString());
        ok(null);
        await(() -> new File(home, "in/z.txt").length() == 3);

        context("a.txt", R.id.menu_compress);
        ok("in.zip");
        recreate();
        // The overwrite confirmation, with its message, is rebuilt as well, and confirming it
        // still completes the job.
        assertEquals("in.zip already exists. Overwrite it?", text(R.id.message));
        ok(null);
        await(() -> ("{a.txt=alpha}").equals(String.valueOf(entries(new File(home, "in.zip")))));

        context("a.txt", R.id.menu_details);
        recreate();
        // The details dialog fills its size after recreation too.
        await(() -> text(R.id.file_size).length() > 0);
        assertEquals(new File(home, "a.txt").getPath() + " 5 bytes", text(R.id.full_path) + " " + text(R.id.file_size));
    }

    /** Fills the search dialog and taps OK. */
    void search(String name, String where, int type) {
        // The search dialog is opened from the options menu and filled in before OK is pressed.
        menu(R.id.menu_search);
        Spinner paths = dialog().findViewById(R.id.path);
        List<String> captions = new ArrayList<>();
        // Places are matched by the text their spinner items print, so a test names a place by its
        // caption, such as "Current folder".
        for (int i = 0; i < paths.getCount(); i++) {
            captions.add(String.valueOf(paths.getItemAtPosition(i)));
        }
        assertTrue(where + " in " + captions, captions.contains(where));
        paths.setSelection(captions.indexOf(where));
        ((Spinner) dialog().findViewById(R.id.file_type)).setSelection(type);
        ((EditText) dialog().findViewById(R.id.filename)).setText(name);
        // Pressing OK starts the search; callers then read the results listing.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    @Test
    public void searchFindsByNameAndEachTypeInTheCurrentFolder() throws Exception {
        for (String f : new String[] {"photos/cat.jpg", "docs/cat.txt", "docs/dog.pdf", "music/cat.mp3", "movies/cat.mp4", "cat.zip"}) {
            file(f, "x");
        }
        start();
        // "CAT" matches the cat files in every subfolder regardless of case. dog.pdf does not
        // match, and the results are listed in name order.
        search("CAT", "Current folder", 0);
        assertEquals("Search results", path());
        assertEquals(Arrays.asList("cat.jpg", "cat.mp3", "cat.mp4", "cat.txt", "cat.zip"), names());

        // Type indexes 1 to 5 pick image, text or document, video, audio and archive files. An
        // empty name matches every file of that type, so type 2 lists both cat.txt and dog.pdf.
        // Index 0 is only a placeholder, since the all-types search is checked above.
        String[] byType = {null, "[cat.jpg]", "[cat.txt, dog.pdf]", "[cat.mp4]", "[cat.mp3]", "[cat.zip]"};
        for (int type = 1; type < byType.length; type++) {
            // Back leaves the results and returns to the home listing before each new search.
            back();
            assertEquals(home.getPath(), path());
            search("", "Current folder", type);
            assertEquals(byType[type], names().toString());
        }
    }

    @Test
    public void searchIgnoresCaseUnderTheTurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // In tr-TR, "I" lowercases to a dotless i, so a comparison that lowercases with the
        // default locale would miss IMAGE.JPG when searching for "image".
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            file("IMAGE.JPG", "x");
            file("dog.txt", "x");
            start();
            search("image", "Current folder", 0);
            assertEquals(Arrays.asList("IMAGE.JPG"), names());
        } finally {
            // The default locale is restored even if the test fails, so other tests run under
            // their usual locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void searchResultsFromABookmarkCanBeOpenedAndDeletedIn() throws Exception {
        file("docs/cat.txt", "meow");
        file("docs/old/cat.pdf", "pdf");
        file("cat.txt", "not in docs");
        start();
        // Bookmarking docs makes "docs" one of the places offered in the search dialog.
        context("docs", R.id.menu_add_bookmark);
        // "?" stands for one character. Home's own cat.txt lies outside docs, so it is not listed.
        search("c?t", "docs", 0);
        assertEquals(Arrays.asList("cat.pdf", "cat.txt"), names());

        tap("cat.txt");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " text/plain", open.getAction() + " " + open.getType());
        // Opening a result sends a view intent whose uri serves the file's name and its 4 bytes.
        assertEquals("cat.txt 4", provided(open.getData()));

        context("cat.pdf", R.id.menu_delete);
        ok(null);
        // After the delete, the view is expected to return to home.
        await(() -> home.getPath().equals(path()));
        assertFalse(new File(home, "docs/old/cat.pdf").exists());
        assertTrue(new File(home, "docs/cat.txt").exists());
    }

    @Test
    public void searchFromTheWholeDeviceCanBeCancelled() throws Exception {
        file("cat.txt", "x");
        start();
        search("cat", "Whole device", 0);
        AlertDialog progress = dialog();
        // The scanned count appears once the device-wide scan reports progress; the current folder
        // is shown as an absolute path.
        await(() -> ((TextView) progress.findViewById(R.id.scanned)).length() > 0);
        assertTrue(((TextView) progress.findViewById(R.id.currentFolder)).getText().toString().startsWith("/"));
        // The negative button cancels the scan. The view then stays on home with its normal
        // listing.
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        assertFalse(progress.isShowing());
        assertEquals(home.getPath(), path());
        assertEquals(Arrays.asList("cat.txt"), names());
    }

    void sort(int by, int order, boolean caseSensitive, boolean foldersFirst) {
        menu(R.id.menu_sort);
        ((RadioGroup) dialog().findViewById(R.id.sort_by)).check(by);
        ((RadioGroup) dialog().findViewById(R.id.sort_order)).check(order);
        ((CheckBox) dialog().findViewById(R.id.sort_case_sensitivity)).setChecked(caseSensitive);
        ((CheckBox) dialog().findViewById(R.id.sort_folders_files_separately)).setChecked(foldersFirst);
        // OK applies all four choices together.
        ok(null);
    }

    @Test
    public void sortByEachChoiceIsKeptAcrossRestarts() throws Exception {
        file("a.txt", "1234").setLastModified(3000000000L);
        file("B.txt", "1").setLastModified(1000000000L);
        file("c.txt", "12").setLastModified(2000000000L);
        new File(home, "d").mkdir();
        start();
        // Defaults: folders first, then names ascending regardless of case.
        assertEquals("[d, a.txt, B.txt, c.txt]", names().toString());
        sort(R.id.sort_by_name, R.id.order_descending, false, true);
        // Name descending, with d still first because folders are listed separately.
        assertEquals("[d, c.txt, B.txt, a.txt]", names().toString());
        sort(R.id.sort_by_size, R.id.order_ascending, false, true);
        // Size ascending: B.txt 1, c.txt 2, a.txt 4 bytes.
        assertEquals("[d, B.txt, c.txt, a.txt]", names().toString());
        sort(R.id.sort_by_last_modification, R.id.order_ascending, false, false);
        // Mixed with folders, by time. The files were set to 1, 2 and 3 billion ms, and d, made
        // just now, is newest.
        assertEquals("[B.txt, c.txt, a.txt, d]", names().toString());
        sort(R.id.sort_by_name, R.id.order_ascending, true, false);
        // Case-sensitive name order puts the uppercase B before the lowercase a, and with folders
        // mixed in, d ends last.
        assertEquals("[B.txt, a.txt, c.txt, d]", names().toString());
        sort(R.id.sort_by_size, R.id.order_descending, false, true);
        assertEquals("[d, a.txt, c.txt, B.txt]", names().toString());

        restart();
        // After a restart, both the order and the dialog's checked choices come back as size
        // descending.
        assertEquals("[d, a.txt, c.txt, B.txt]", names().toString());
        menu(R.id.menu_sort);
        assertEquals(R.id.sort_by_size, ((RadioGroup) dialog().findViewById(R.id.sort_by)).getCheckedRadioButtonId());
        assertEquals(R.id.order_descending, ((RadioGroup) dialog().findViewById(R.id.sort_order)).getCheckedRadioButtonId());
    }

    @Test
    public void displayTypeSwitchesFromTheMenuAndIsKeptAcrossRestarts() throws Exception {
        file("a.txt", "x");
        start();
        // The grid is the default display type, and the menu item toggles between grid and list.
        assertTrue(list() instanceof GridView);
        menu(R.id.menu_display_type);
        assertTrue(list() instanceof ListView);
        assertEquals("[a.txt]", names().toString());
        restart();
        assertTrue(list() instanceof ListView);
        menu(R.id.menu_display_type);
        restart();
        assertTrue(list() instanceof GridView);
    }

    @Test
    public void historyComesBackAfterARestartUnlessAnHourHasPassed() throws Exception {
        file("a/b/c.txt", "x");
        start();
        tap("a");
        tap("b");
        restart();
        // The restart returns to the folder last visited, and back still walks up through the
        // earlier folders.
        assertEquals(new File(home, "a/b").getPath(), path());
        assertEquals("[c.txt]", names().toString());
        back();
        assertEquals(new File(home, "a").getPath(), path());
        back();
        assertEquals(home.getPath(), path());

        tap("a");
        controller.pause().stop().destroy();
        // lastResume is set two hours back, after the old instance is destroyed and before the new
        // start, so the next start reads this value. Since more than an hour has passed, it opens
        // on home instead of a.
        activity.getPreferences(Activity.MODE_PRIVATE).edit()
                .putLong("lastResume", System.currentTimeMillis() - 2 * 3600 * 1000).commit();
        start();
        assertEquals(home.getPath(), path());
    }

    @Test
    public void rescanMediaScansTheStorageAndFeedbackOpensItsPage() {
        start();
        menu(R.id.menu_rescan_media);
        // The external storage root is among the paths handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Environment.getExternalStorageDirectory().getAbsolutePath()));
        assertEquals("Rescanning media files", ShadowToast.getTextOfLatestToast());

        menu(R.id.menu_feedback);
        // Feedback opens its page with a view intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("http://vendor.example/files"), page.getData());
    }
}
