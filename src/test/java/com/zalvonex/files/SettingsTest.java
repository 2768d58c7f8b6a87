/*
 * Drives the settings screens on phone and tablet through their real preference lists and dialogs.
 * The phone test opens settings from a running FilesActivity, changes every preference, presses
 * back, and builds a new FilesActivity from the intent that settings started. It then compares the
 * listing, column width, text size, thumbnail, home button and back behaviour with the values seen
 * before. The tablet test switches between the preferences and About tabs and turns the ongoing
 * notification on and off. Preference rows are found by their key string, and every click is
 * followed by AppHost.settle() before the next assert.
 */
package com.zalvonex.files;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonex.files.settings.AboutFragment;
import com.zalvonex.files.settings.PhoneSettingsActivity;
import com.zalvonex.files.settings.PreferencesFragment;
import com.zalvonex.files.settings.SettingsActivity;
import com.zalvonex.stubs.billing.PlayStoreBilling;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Arrays;

import static com.zalvonex.files.BookmarksTest.listing;
import static com.zalvonex.files.BookmarksTest.row;
import static com.zalvonex.files.BookmarksTest.start;
import static com.zalvonex.files.BookmarksTest.waitPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens, each preference's effect on the main screen, and the notification icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Gives each test its own empty home folder, deleted when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Taps the row of a preference, as in the settings list. */
    private static void tapPreference(ListView list, PreferenceScreen screen, int key) {
        // Finds the position whose Preference key equals the key's string and clicks that same
        // position in the list, so the list must show the root adapter's items in the same order.
        // A key that is not found fails the test with an AssertionError instead of doing nothing.
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && list.getContext().getString(key).equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /**
     * Opens a list preference's dialog and clicks the row at index entry; for example, entry 3 for
     * text size is the choice whose summary the test then expects to be "Extra large".
     */
    private static void choose(ListView list, PreferenceScreen screen, int key, int entry) {
        tapPreference(list, screen, key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        AppHost.settle();
    }

    private static Notification notification() {
        // Reads the notification posted under id 1324 from the shadow NotificationManager; null
        // means none is showing.
        return shadowOf(AppHost.app().getSystemService(NotificationManager.class)).getNotification(1324);
    }

    /** Whether the row shows the video's frame (8 px wide) instead of the type icon. */
    private static boolean thumbnail(FilesActivity a, String name) {
        // The cast to BitmapDrawable means the type icon must also be a BitmapDrawable, or this
        // throws instead of returning false.
        ImageView image = (ImageView) row(a, name).findViewById(R.id.image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8;
    }

    @Test
    public void phoneSettingsTakeEffectWhenTheUserComesBack() throws Exception {
        // Home holds a folder, a video and a hidden file; at first the hidden file is not listed
        // and the video gets a thumbnail.
        File home = tmp.newFolder("home");
        File sub = new File(home, "sub");
        File clip = new File(home, "clip.mp4");
        assertTrue(sub.mkdir() && clip.createNewFile() && new File(home, ".hidden").createNewFile());
        String video = clip.getAbsolutePath();
        // The shadow retriever is given an 8 by 8 size, a duration of 2 and a frame at time 1000,
        // so a thumbnail can be made without a real video.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
        ShadowMediaMetadataRetriever.addFrame(video, 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        AppHost.bindBilling(new PlayStoreBilling());
        AppHost.setHome(home);
        ActivityController<FilesActivity> controller = AppHost.start(AppHost.launchIntent());
        FilesActivity a = controller.get();
        waitPath(a, home);
        assertEquals(Arrays.asList("sub", "clip.mp4"), listing(a));
        // Defaults before any change: column width 100, a thumbnail for the clip, and a home
        // button.
        assertEquals(100, ((GridView) a.getContentView().getChildAt(0)).getRequestedColumnWidth());
        assertTrue(AppHost.waitFor(() -> thumbnail(a, "clip.mp4")));
        assertNotNull(a.findViewById(R.id.home_button));

        // Opening settings finishes the main activity, so the test pauses, stops and destroys it
        // by hand before building the settings activity from the intent it started.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        Intent settings = shadowOf(a).getNextStartedActivity();
        PhoneSettingsActivity s = Robolectric.buildActivity(PhoneSettingsActivity.class, settings).setup().get();
        ListView list = s.getListView();
        PreferenceScreen screen = s.getPreferenceScreen();
        // Each tapPreference flips a checkbox, and choose picks entry 2 for column width and 3 for
        // text size; after returning, these are expected to show as 140 and 22.
        tapPreference(list, screen, R.string.settings_show_full_path);
        choose(list, screen, R.string.settings_grid_column_width, 2);
        choose(list, screen, R.string.settings_text_size, 3);
        assertEquals("Extra large", s.findPreference(s.getString(R.string.settings_text_size)).getSummary());
        tapPreference(list, screen, R.string.settings_show_thumbnails);
        tapPreference(list, screen, R.string.settings_use_phone_layout);
        tapPreference(list, screen, R.string.settings_show_hidden_files);
        tapPreference(list, screen, R.string.settings_back_button_as_navigation);
        // Tapping the home folder preference opens its edit dialog; the text is set to the sub
        // folder's path and confirmed with the positive button.
        tapPreference(list, screen, R.string.settings_home_folder);
        ((EditTextPreference) s.findPreference(s.getString(R.string.settings_home_folder))).getEditText().setText(sub.getAbsolutePath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        // Back from settings starts FilesActivity again, and start is handed that started intent.
        s.onBackPressed();
        FilesActivity b = start(null, shadowOf(s).getNextStartedActivity());
        waitPath(b, "home");
        // With hidden files shown, .hidden now appears between sub and clip.mp4, while the
        // thumbnail is gone and the home button is replaced by the action bar.
        assertEquals(Arrays.asList("sub", ".hidden", "clip.mp4"), listing(b));
        assertEquals(140, ((GridView) b.getContentView().getChildAt(0)).getRequestedColumnWidth());
        assertEquals(22f, ((TextView) row(b, "sub").findViewById(R.id.filename)).getTextSize(), 0.01);
        AppHost.settle();
        assertFalse(thumbnail(b, "clip.mp4"));
        assertNull(b.findViewById(R.id.home_button));
        assertNotNull(b.getActionBar());

        // After moving to sub with the action bar's home item, back finishes the activity.
        b.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitPath(b, "sub");
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletSettingsShowTabsAboutAndTheNotificationIcon() throws Exception {
        // On an xlarge screen settings open as SettingsActivity, with a tab list of two entries,
        // the second named About.
        FilesActivity a = start(tmp.newFolder("home"), AppHost.launchIntent());
        assertNull(notification());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        AppHost.settle();
        ListView tabs = (ListView) s.findViewById(R.id.tabs).findViewById(android.R.id.list);
        assertEquals(2, tabs.getCount());
        assertEquals("About", tabs.getAdapter().getItem(1));

        tabs.performItemClick(null, 1, 1);
        AppHost.settle();
        AboutFragment about = (AboutFragment) s.getFragmentManager().findFragmentById(R.id.placeholder);
        WebView web = (WebView) about.getView().findViewById(R.id.webView);
        // The About tab loads a fixed page into its WebView.
        assertEquals("http://files-vendor.example/files-about.html", shadowOf(web).getLastLoadedUrl());

        tabs.performItemClick(null, 0, 0);
        AppHost.settle();
        PreferencesFragment preferences = (PreferencesFragment) s.getFragmentManager().findFragmentById(R.id.placeholder);
        ListView list = (ListView) preferences.getView().findViewById(android.R.id.list);
        // Turning the icon on posts an ongoing notification whose content intent starts
        // FilesActivity; tapping the preference again removes it.
        tapPreference(list, preferences.getPreferenceScreen(), R.string.settings_show_notification_icon);
        Notification shown = notification();
        assertNotNull(shown);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        shown.contentIntent.send();
        assertEquals(FilesActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        tapPreference(list, preferences.getPreferenceScreen(), R.string.settings_show_notification_icon);
        assertNull(notification());
        // Up from settings starts FilesActivity, which is expected to have an action bar.
        s.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent back = shadowOf(s).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), back.getComponent().getClassName());
        assertNotNull(start(null, back).getActionBar());
    }
}
