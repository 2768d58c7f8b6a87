/*
 * Drives FilesActivity under Robolectric against a local DropboxServer that serves the box folder.
 * The tests cover browsing, opening files, copying and moving between a local folder and Dropbox,
 * managing files, signing in and server errors. setUp fills box with photos/2020, photos/p.jpg and
 * notes.txt, starts the server and points the app at it. Each test then calls start with a home
 * location before anything else, because every helper reads the activity and controller fields
 * that start sets. The helpers tap rows, buttons, context-dialog items and menu items, then wait
 * through refreshed or AppHost.settle before the test reads names(), path() or the latest dialog.
 */
package com.zalvonex.files;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;
import com.zalvonex.files.dialog.FetchDialog;
import com.zalvonex.stubs.billing.PlayStoreBilling;
import com.zalvonex.stubs.dropbox.DropboxServer;
import com.zalvonex.stubs.dropbox.DropboxSignIn;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Progress;
import com.zalvonex.vfs.dropbox.Dropbox;
import com.zalvonex.vfs.dropbox.DropboxLocation;
import com.zalvonex.vfs.local.LocalLocation;

import org.junit.After;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dropbox jobs through FilesActivity and the Dropbox stand-in server over a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so local and box never
     * carry files from one test into the next.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Plain folder reached through LocalLocation; the copy and move tests use it both as source
     * and as target.
     */
    private File local;
    /**
     * Root that the server serves as Dropbox: box/x is listed in the app as /x, which is why tests
     * check the Dropbox side by reading files under box directly.
     */
    private File box;
    /**
     * Created and started in setUp and stopped in tearDown; serverErrorsLeaveTheSignInAlone stops
     * it early to see how the app behaves with no server.
     */
    private DropboxServer server;
    /**
     * Set by start; kept so tests can pause, resume and recreate the activity.
     */
    private ActivityController<FilesActivity> controller;
    /**
     * Set by start and fetched again after recreate, since the controller then holds a new
     * instance.
     */
    private FilesActivity activity;

    @Before
    public void setUp() throws Exception {
        local = temp.newFolder("local");
        box = temp.newFolder("box");
        // mkdirs also creates photos, so the Dropbox root lists photos (holding 2020 and p.jpg)
        // and notes.txt.
        assertTrue(new File(box, "photos/2020").mkdirs());
        write(new File(box, "photos/p.jpg"), "jpeg");
        write(new File(box, "notes.txt"), "hello");
        // The server accepts DropboxSignIn.TOKEN, and useDropbox below hands the app that same
        // token; signsInWhenTheTokenIsMissingOrRefused later hands a different one to get a
        // refusal.
        server = new DropboxServer(box.toPath(), 0, DropboxSignIn.TOKEN);
        server.start();
        // statics may outlive a test in the sandbox: the cached client, and the sign-in result
        AuthActivity.result = null;
        Dropbox.reset();
        AppHost.useDropbox(server, DropboxSignIn.TOKEN);
        AppHost.bindBilling(new PlayStoreBilling());
    }

    @After
    public void tearDown() {
        // Stopped here so that the next test's setUp starts a server of its own.
        server.stop();
    }

    /**
     * commit writes synchronously, so the home setting is stored before the activity launches and
     * reads it; tests pass "local:/", "dropbox:" or "local:" plus a path.
     */
    private void start(String home) {
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString(AppHost.app().getString(R.string.settings_home_folder), home).commit();
        controller = AppHost.start(AppHost.launchIntent());
        activity = controller.get();
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Fails the test if AppHost.waitFor returns false for the condition, then calls AppHost.settle
     * so that work queued by the change has run before the next assertion.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        assertTrue(AppHost.waitFor(condition));
        AppHost.settle();
    }

    private void refreshed() throws Exception {
        // click, button, paste and signIn all end here, so a listing is complete before names()
        // reads it.
        until(() -> !activity.getPanel().isRefreshing());
    }

    private AbsListView list() {
        // The list or grid is the first child of the ContentView with id content.
        return (AbsListView) ((ContentView) activity.findViewById(R.id.content)).getChildAt(0);
    }

    private List<String> names() {
        ListAdapter adapter = list().getAdapter();
        List<String> names = new ArrayList<>();
        // A null adapter yields an empty list, so an empty panel compares equal to "[]".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((Location) adapter.getItem(i)).getDisplayName(activity, false));
        }
        return names;
    }

    private String path() {
        return ((TextView) activity.findViewById(R.id.path_text)).getText().toString();
    }

    private int position(String name) {
        int position = names().indexOf(name);
        // The failure message includes the current names, so a tap on a missing row fails here
        // instead of going on with index -1.
        assertTrue(name + " in " + names(), position >= 0);
        return position;
    }

    private void click(String name) throws Exception {
        int position = position(name);
        // The row view is built from the adapter because performItemClick needs one; the call runs
        // the list's item click listener as a tap would.
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
        refreshed();
    }

    private void button(int id) throws Exception {
        activity.findViewById(id).performClick();
        refreshed();
    }

    /** Long-presses name and clicks the item of its context dialog. */
    private void context(String name, int item) {
        int position = position(name);
        // The long-click listener is called directly with a null row view; the settle that follows
        // lets the context dialog appear so getLatestDialog returns it.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, position, position);
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        AppHost.settle();
    }

    private void menu(int id) {
        // RoboMenuItem(id) makes onOptionsItemSelected take the same branch as tapping that menu
        // item.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        AppHost.settle();
    }

    /** Cuts or copies name, goes to target (the panel's chdir, as a click on a folder does) and pastes. */
    private void paste(String name, int cutOrCopy, Location target) throws Exception {
        // The clipboard is filled while the panel still shows the source; chdir then moves to
        // target, and the paste runs only after that listing has finished.
        context(name, cutOrCopy);
        activity.getPanel().chdir(target, 0);
        refreshed();
        menu(R.id.menu_paste);
    }

    private AlertDialog dialog() {
        // text and ok act on this dialog, so they must only be called right after the dialog they
        // mean has been opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private void ok(String input) {
        // null leaves the input untouched, for details and delete confirmation dialogs that need
        // only the positive button.
        if (input != null) {
            ((EditText) dialog().findViewById(R.id.input)).setText(input);
        }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    private String token() {
        // null means the app has no stored Dropbox access token.
        return AppHost.app().getSharedPreferences("dropbox", 0).getString("key", null);
    }

    /** Whether the app has started Dropbox's sign-in since the last call. */
    private boolean signInStarted() {
        boolean started = false;
        // Drains every started-activity intent recorded on the application, so each call sees only
        // launches made since the previous call; tests call it once without asserting to throw
        // away the launches made by start.
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            started |= i.getComponent() != null && AuthActivity.class.getName().equals(i.getComponent().getClassName());
        }
        return started;
    }

    /** The stand-in hands out its token and the user comes back to the app. */
    private void signIn() throws Exception {
        DropboxSignIn.approve(DropboxSignIn.TOKEN);
        // Pausing and resuming mimics coming back from the sign-in screen, which is when the app
        // picks up the approved token and lists again.
        controller.pause().resume();
        refreshed();
    }

    @Test
    public void browsesDropboxFromTheRootList() throws Exception {
        // The path text reads Dropbox at the Dropbox root and /photos inside it; after going up
        // the test expects back to reach the root list and forward to return to the Dropbox root.
        start("local:/");
        button(R.id.navigation_up_button);
        assertTrue(names().toString(), names().contains("Dropbox"));
        click("Dropbox");
        assertEquals("[photos, notes.txt]", names().toString());
        assertEquals("Dropbox", path());
        click("photos");
        assertEquals("[2020, p.jpg]", names().toString());
        assertEquals("/photos", path());
        button(R.id.navigation_up_button);
        assertEquals("[photos, notes.txt]", names().toString());
        button(R.id.navigation_back_button);
        assertTrue(names().contains("Dropbox"));
        button(R.id.navigation_forward_button);
        assertEquals("[photos, notes.txt]", names().toString());
    }

    @Test
    public void opensADropboxFileThroughALocalCopy() throws Exception {
        start("dropbox:");
        click("notes.txt");
        // The view intent is started after the fetch completes, so the test waits for it rather
        // than reading it straight away.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // getTmpFile is called with a location built here for /notes.txt; the intent's data path
        // has to end with that same file, and the file must hold the fetched bytes.
        File copy = FetchDialog.getTmpFile(activity, new DropboxLocation("/notes.txt", true, false, 0L, 5L));
        assertTrue(view.getData().getPath().endsWith(copy.getPath()));
        assertEquals("hello", read(copy));
        assertEquals("/notes.txt", text(R.id.location));
        // The fetch dialog stays the latest dialog and keeps its location text, but it has been
        // dismissed.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void fetchDialogShowsNoTimeLeftForAnUnknownSizeAndSurvivesRecreation() throws Exception {
        start("dropbox:");
        com.zalvonex.vfs.Progress progress = new com.zalvonex.vfs.Progress();
        FetchDialog fetch = FetchDialog.show(activity, new DropboxLocation("/notes.txt", true, false, 0L, 0L), progress);
        AppHost.settle();
        // Passes a start time five seconds before now; for this location the time-left field is
        // expected to stay empty.
        fetch.updateProgress(System.currentTimeMillis() - 5000, 0, 100);
        assertEquals("", text(R.id.estimatedTimeLeft));
        // Recreation replaces the activity; the dialog has to come back with its location, and its
        // negative button has to cancel the Progress passed to show.
        controller.recreate();
        activity = controller.get();
        AppHost.settle();
        assertEquals("/notes.txt", text(R.id.location));
        assertTrue(dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        assertTrue(progress.isCancelled());
    }

    @Test
    public void aFailedListingIsCancelledOnlyOnce() throws Exception {
        start("dropbox:");
        // onCancelled may be called on a thread other than the test's, so the list is a concurrent
        // one.
        List<Location> cancelled = new java.util.concurrent.CopyOnWriteArrayList<>();
        activity.getPanel().addRefreshListener(new com.zalvonex.files.panel.PanelListener() {
            @Override
            public void onCancelled(Location path, History history) {
                cancelled.add(path);
            }
        });
        // box has no /gone, so this listing fails and is expected to report one cancellation; the
        // later successful listing must not add a second.
        activity.getPanel().chdir(new DropboxLocation("/gone", true, true, 0L, 0L), 0);
        refreshed();
        assertEquals(1, cancelled.size());
        click("photos");
        assertEquals("[2020, p.jpg]", names().toString());
        assertEquals(1, cancelled.size());
    }

    @Test
    public void copiesAndMovesBetweenLocalAndDropbox() throws Exception {
        write(new File(local, "a.txt"), "local a");
        write(new File(local, "b.txt"), "local b");
        start("local:" + local);
        Location dropbox = DropboxLocation.root();
        Location here = new LocalLocation(local.getPath());
        // Local to Dropbox: paste leaves the panel at the Dropbox root, so the next step first
        // goes back to the local folder.
        paste("a.txt", R.id.menu_copy, dropbox);
        until(() -> new File(box, "a.txt").exists());
        assertEquals("local a", read(new File(box, "a.txt")));
        activity.getPanel().chdir(here, 0);
        refreshed();
        paste("b.txt", R.id.menu_cut, dropbox);
        until(() -> !new File(local, "b.txt").exists());
        assertEquals("local b", read(new File(box, "b.txt")));
        // The root list shows folders before files: photos, then a.txt, b.txt and notes.txt.
        assertEquals("[photos, a.txt, b.txt, notes.txt]", names().toString());
        // within Dropbox, by the server's copy and move
        context("a.txt", R.id.menu_copy);
        // Copy is chosen at the root, and the click moves the panel into photos, so the paste
        // lands at /photos/a.txt.
        click("photos");
        menu(R.id.menu_paste);
        until(() -> new File(box, "photos/a.txt").exists());
        // The panel is in /photos, so p.jpg is cut from there and pasted at the root.
        paste("p.jpg", R.id.menu_cut, dropbox);
        until(() -> !new File(box, "photos/p.jpg").exists());
        assertEquals("jpeg", read(new File(box, "p.jpg")));
        // Dropbox to local
        paste("notes.txt", R.id.menu_copy, here);
        until(() -> new File(local, "notes.txt").exists());
        assertEquals("hello", read(new File(local, "notes.txt")));
        // The previous paste left the panel in the local folder, so it returns to Dropbox to cut
        // photos.
        activity.getPanel().chdir(dropbox, 0);
        refreshed();
        paste("photos", R.id.menu_cut, here);
        until(() -> !new File(box, "photos").exists());
        assertEquals("local a", read(new File(local, "photos/a.txt")));
        // By now photos holds a.txt and the empty 2020, and cutting the folder brings over both
        // the file and the empty subfolder.
        assertTrue(new File(local, "photos/2020").isDirectory());
        // over an existing name: asks, then overwrites
        write(new File(local, "a.txt"), "new a");
        paste("a.txt", R.id.menu_copy, dropbox);
        // The overwrite dialog opens while the paste is under way, so the test waits for its
        // positive button.
        until(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
        assertEquals(activity.getString(R.string.dialog_overwrite_title), shadowOf(dialog()).getTitle());
        ok(null);
        until(() -> read(new File(box, "a.txt")).equals("new a"));
    }

    @Test
    public void aMoveThatCannotWriteTheCopyKeepsTheSource() throws Exception {
        assertTrue(new File(box, "tree").mkdir());
        write(new File(box, "tree/a.txt"), "keep");
        write(new File(local, "tree"), "a file where the folder goes");
        start("dropbox:");
        until(() -> names().contains("tree"));
        paste("tree", R.id.menu_cut, new LocalLocation(local.getPath()));
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.locationProgress) != null)
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("keep", read(new File(box, "tree/a.txt")));
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(new File(local, "tree/a.txt").getPath()));
    }

    @Test
    public void managesDropboxFilesAndShowsTheirDetails() throws Exception {
        start("dropbox:");
        context("photos", R.id.menu_details);
        // The size field is filled only after the dialog opens, so the test waits for it. photos
        // holds one folder, 2020, and one file, p.jpg, with four bytes of "jpeg".
        until(() -> !text(R.id.file_size).isEmpty());
        assertEquals("/photos", text(R.id.full_path));
        assertEquals("1 folder, 1 file", text(R.id.content));
        assertEquals("4 bytes", text(R.id.file_size));
        ok(null);
        context("notes.txt", R.id.menu_details);
        until(() -> !text(R.id.file_size).isEmpty());
        assertEquals("5 bytes", text(R.id.file_size));
        assertEquals("Read, Write", text(R.id.permissions));
        ok(null);
        menu(R.id.menu_new_folder);
        // New folder and rename take their name from the dialog's input field; delete below needs
        // only confirmation.
        ok("docs");
        until(() -> names().contains("docs"));
        assertTrue(new File(box, "docs").isDirectory());
        context("notes.txt", R.id.menu_rename);
        ok("readme.txt");
        until(() -> names().contains("readme.txt"));
        assertEquals("hello", read(new File(box, "readme.txt")));
        context("photos", R.id.menu_delete);
        ok(null);
        until(() -> !names().contains("photos"));
        assertFalse(new File(box, "photos").exists());
        // After the folder is made, notes.txt renamed and photos deleted, the root lists docs and
        // readme.txt.
        assertEquals("[docs, readme.txt]", names().toString());
    }

    @Test
    public void signsInWhenTheTokenIsMissingOrRefused() throws Exception {
        // With no stored token, opening dropbox: starts AuthActivity and lists nothing until
        // signIn stores the token and lists the root.
        AppHost.app().getSharedPreferences("dropbox", 0).edit().remove("key").commit();
        start("dropbox:");
        assertTrue(signInStarted());
        assertEquals("[]", names().toString());
        signIn();
        assertEquals(DropboxSignIn.TOKEN, token());
        assertEquals("[photos, notes.txt]", names().toString());
        // a token that the server refuses is dropped and sign-in starts again
        Dropbox.reset();
        // The same server with a token it refuses: the click on photos should drop the stored
        // token, start sign-in again and leave the root listing on screen.
        AppHost.useDropbox(server, "refused");
        click("photos");
        assertTrue(signInStarted());
        assertEquals(null, token());
        assertEquals("[photos, notes.txt]", names().toString());
        signIn();
        click("photos");
        assertEquals("[2020, p.jpg]", names().toString());
    }

    @Test
    public void debugDialogClearsAndFakesTheTokenAndSignsIn() throws Exception {
        start("dropbox:");
        // Throws away the launches from start so that later checks see only new ones.
        signInStarted();
        activity.showDialog(R.id.dialog_debug);
        // Clearing the token and storing fakeKey each make the next folder open start sign-in
        // while the listing stays put; the create-session button starts sign-in directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.debug_dropbox_clear_token).performClick();
        assertEquals(null, token());
        click("photos");
        assertTrue(signInStarted());
        activity.showDialog(R.id.dialog_debug);
        ShadowDialog.getLatestDialog().findViewById(R.id.debug_dropbox_store_fake_access_token).performClick();
        assertEquals("fakeKey", token());
        click("photos");
        assertTrue(signInStarted());
        assertEquals("[photos, notes.txt]", names().toString());
        activity.showDialog(R.id.dialog_debug);
        ShadowDialog.getLatestDialog().findViewById(R.id.debug_dropbox_create_session).performClick();
        assertTrue(signInStarted());
        signIn();
        click("photos");
        assertEquals("[2020, p.jpg]", names().toString());
    }

    @Test
    public void serverErrorsLeaveTheSignInAlone() throws Exception {
        start("dropbox:");
        signInStarted();
        // conflicts (409): a folder or a rename onto a name that is taken
        menu(R.id.menu_new_folder);
        ok("photos");
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(activity.getString(R.string.toast_create_folder_error_other, "photos"), ShadowToast.getTextOfLatestToast());
        context("notes.txt", R.id.menu_rename);
        ok("photos");
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.toast_could_not_rename, "notes.txt", "photos"), ShadowToast.getTextOfLatestToast());
        assertEquals("hello", read(new File(box, "notes.txt")));
        // no server at all: the folder stays as it is
        server.stop();
        click("photos");
        assertEquals("[photos, notes.txt]", names().toString());
        assertFalse(signInStarted());
        assertEquals(DropboxSignIn.TOKEN, token());
    }

    /** Whether a thread still runs in DropboxLocation, as the canceller of an upload does. */
    private static boolean cancelling() {
        // Every live thread counts, and any nested or anonymous class of DropboxLocation on a
        // stack makes this true.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(DropboxLocation.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFailedUploadEndsItsCanceller() throws Exception {
        // No activity is started here: the write is called directly, and the Progress must be
        // started first.
        Progress progress = new Progress();
        progress.start();
        // a location seen before notes.txt was made: the server refuses the upload (409)
        DropboxLocation target = new DropboxLocation("/notes.txt", false, false, 0L, 0L);
        // The test expects a return value of 2 for this refused upload, and the file in box must
        // keep its old content.
        assertEquals(2, target.write(new ByteArrayInputStream("new".getBytes("UTF-8")), 3L, progress));
        assertEquals("hello", read(new File(box, "notes.txt")));
        // waitFor's result is asserted, so a canceller thread that never ends fails the test.
        assertTrue(AppHost.waitFor(() -> !cancelling()));
    }
}
