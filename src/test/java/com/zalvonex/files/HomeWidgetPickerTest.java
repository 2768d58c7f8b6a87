/*
 * Checks the home folder setting, the folder widget's configure, update, tap and delete steps, and
 * the file picker, all under Robolectric. startIn creates home with docs, other and an empty a.txt
 * in a temporary folder. It then launches FilesActivity with the given intent through
 * BookmarksTest.start and waits until the panel shows home. The BookmarksTest helpers find rows by
 * name and wait on the shown path, so every step that changes folder is followed by waitPath
 * before the next action.
 */
package com.zalvonex.files;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.files.widget.FolderWidgetProvider;
import com.zalvonex.stubs.dropbox.DropboxServer;
import com.zalvonex.stubs.dropbox.DropboxSignIn;
import com.zalvonex.vfs.dropbox.Dropbox;
import com.zalvonex.vfs.dropbox.DropboxLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.zalvonex.files.BookmarksTest.listing;
import static com.zalvonex.files.BookmarksTest.longPress;
import static com.zalvonex.files.BookmarksTest.row;
import static com.zalvonex.files.BookmarksTest.start;
import static com.zalvonex.files.BookmarksTest.tap;
import static com.zalvonex.files.BookmarksTest.waitPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home folder, folder widget and file picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetPickerTest {

    /**
     * New for each test; startIn and the Dropbox widget test both create their folders inside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by startIn, so it is null in a test that never calls it.
     */
    private File home;
    private File docs;
    private File other;

    private FilesActivity startIn(Intent intent) throws Exception {
        home = tmp.newFolder("home");
        docs = new File(home, "docs");
        other = new File(home, "other");
        // && stops at the first false, so nothing further is created after a failure and the
        // assertion fails.
        assertTrue(docs.mkdir() && other.mkdir() && new File(home, "a.txt").createNewFile());
        FilesActivity a = start(home, intent);
        waitPath(a, home);
        return a;
    }

    private static String homeSetting(FilesActivity a) {
        // Made absolute so it compares with the getAbsolutePath strings the tests build.
        return Settings.getHomeFolder(a).getAbsolutePath();
    }

    @Test
    public void setAsHomeFromTheContextDialogAndTheMenuThenGoHome() throws Exception {
        FilesActivity a = startIn(AppHost.launchIntent());

        // The first home is set from docs' context dialog; the home button has to go there.
        longPress(a, "docs").findViewById(R.id.menu_set_as_home).performClick();
        assertEquals("Home folder set to " + docs.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.home_button).performClick();
        waitPath(a, docs);

        a.findViewById(R.id.navigation_up_button).performClick();
        waitPath(a, home);
        tap(a, "other");
        waitPath(a, other);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_set_as_home));
        assertEquals("Home folder set to " + other.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.navigation_back_button).performClick();
        waitPath(a, home);
        // android.R.id.home goes to other, so the later menu setting replaced the one made from
        // the context dialog.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitPath(a, other);
    }

    @Test
    public void aFileOrAMissingFolderIsNotTakenAsHome() throws Exception {
        FilesActivity a = startIn(AppHost.launchIntent());
        // A file cannot be set as home, so the context item is disabled for a.txt.
        assertFalse(longPress(a, "a.txt").findViewById(R.id.menu_set_as_home).isEnabled());

        tap(a, "docs");
        waitPath(a, docs);
        // The folder is deleted while the panel shows it, so the menu item has to refuse it with a
        // toast and leave the stored home unchanged.
        assertTrue(docs.delete());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_set_as_home));
        assertEquals(docs.getAbsolutePath() + " does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals(home.getAbsolutePath(), homeSetting(a));
    }

    @Test
    public void widgetIsConfiguredShownOpenedAndForgotten() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(AppHost.app()));
        int folderWidget = widgets.createWidget(FolderWidgetProvider.class, R.layout.widget_folder);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(AppHost.app(), FilesActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, folderWidget);
        // A configure intent carrying a widget id opens the activity as a picker: it shows a hint
        // toast and holds RESULT_CANCELED until a row is long-pressed.
        FilesActivity picker = startIn(configure);
        assertEquals("Long-press a folder or file to show it in the widget", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // The long press finishes the picker with RESULT_OK, returns the same widget id and draws
        // the folder's name on the widget.
        row(picker, "docs").performLongClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(folderWidget, shadowOf(picker).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("docs", ((TextView) widgets.getViewFor(folderWidget).findViewById(R.id.widgetText)).getText().toString());

        int fileWidget = widgets.createWidget(FolderWidgetProvider.class, R.layout.widget_folder);
        // A second widget is configured the same way, this time on the file a.txt.
        FilesActivity filePicker = start(null, new Intent(configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, fileWidget));
        row(filePicker, "a.txt").performLongClick();

        // After a restart the launcher shows the bare layouts; its update draws them from the
        // stored locations, and a tap opens the folder or the file.
        AppWidgetManager manager = AppWidgetManager.getInstance(AppHost.app());
        // Because the bare layout replaces the drawn views, the text checked after onUpdate comes
        // from the stored location, not from the earlier configure step.
        manager.updateAppWidget(new int[]{folderWidget, fileWidget}, new RemoteViews(AppHost.app().getPackageName(), R.layout.widget_folder));
        new FolderWidgetProvider().onUpdate(AppHost.app(), manager, new int[]{folderWidget, fileWidget});
        assertEquals("a.txt", ((TextView) widgets.getViewFor(fileWidget).findViewById(R.id.widgetText)).getText().toString());
        // Tapping the image starts FilesActivity, and starting it with that intent has to show
        // docs.
        widgets.getViewFor(folderWidget).findViewById(R.id.widgetImage).performClick();
        Intent tapped = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), tapped.getComponent().getClassName());
        waitPath(start(null, tapped), docs);

        // For the file widget, the started activity launches ACTION_VIEW for text/plain and
        // finishes itself.
        widgets.getViewFor(fileWidget).findViewById(R.id.widgetImage).performClick();
        FilesActivity opener = start(null, shadowOf(AppHost.app()).getNextStartedActivity());
        Intent view = shadowOf(opener).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertTrue(opener.isFinishing());

        // The deleted broadcast has to remove the widget_<id> entry from the widget preferences.
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, folderWidget);
        new FolderWidgetProvider().onReceive(AppHost.app(), deleted);
        assertNull(AppHost.app().getSharedPreferences("com.zalvonex.files.widget", 0).getString("widget_" + folderWidget, null));
    }

    @Test
    public void pickerReturnsTheTappedFile() throws Exception {
        FilesActivity a = startIn(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").setClass(AppHost.app(), FilesActivity.class));
        tap(a, "docs");
        waitPath(a, docs);
        a.findViewById(R.id.navigation_up_button).performClick();
        waitPath(a, home);
        tap(a, "a.txt");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("file://" + new File(home, "a.txt").getAbsolutePath(), shadowOf(a).getResultIntent().getDataString());
    }

    @Test
    public void widgetOnADropboxFolderOpensThatFolder() throws Exception {
        File box = tmp.newFolder("box");
        assertTrue(new File(box, "photos").mkdir() && new File(box, "photos/p.jpg").createNewFile());
        DropboxServer server = new DropboxServer(box.toPath(), 0, DropboxSignIn.TOKEN);
        server.start();
        try {
            AuthActivity.result = null;
            Dropbox.reset();
            AppHost.useDropbox(server, DropboxSignIn.TOKEN);
            PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                    .putString(AppHost.app().getString(R.string.settings_home_folder), "dropbox:").commit();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(AppHost.app()));
            int widget = widgets.createWidget(FolderWidgetProvider.class, R.layout.widget_folder);
            FilesActivity picker = start(null, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setClass(AppHost.app(), FilesActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
            AppHost.waitFor(() -> listing(picker).contains("photos"));
            row(picker, "photos").performLongClick();
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

            new FolderWidgetProvider().onUpdate(AppHost.app(), AppWidgetManager.getInstance(AppHost.app()), new int[]{widget});
            widgets.getViewFor(widget).findViewById(R.id.widgetImage).performClick();
            FilesActivity opened = start(null, shadowOf(AppHost.app()).getNextStartedActivity());
            AppHost.waitFor(() -> listing(opened).contains("p.jpg"));
            assertEquals(Arrays.asList("p.jpg"), listing(opened));
            assertTrue(HistoryUtil.getCurrentLocation(opened) instanceof DropboxLocation);
        } finally {
            // The finally block stops the server even when an assertion above fails.
            server.stop();
        }
    }
}
