/*
 * Robolectric tests of the long-press context dialog for a file, a folder and a device list entry.
 * enabled reads every button in BUTTONS into a string of 1s and 0s, press long-presses a row and
 * clicks one button, and latestTitle reads the title of the newest alert dialog. The tests check
 * the enable masks, then press each button and look for the intent, setting, clipboard state,
 * toast or dialog it leads to.
 */
package com.zalvonex.files;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvonex.files.bookmark.Bookmarks;
import com.zalvonex.files.clipboard.Clipboard;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.vfs.local.LocalLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContextDialogTest extends LocalJobsBase {

    /**
     * The order here sets the digit order of enabled's result and matches the column comments
     * above each asserted mask, so reordering breaks every mask.
     */
    private static final int[] BUTTONS = {R.id.menu_open, R.id.menu_details, R.id.menu_select, R.id.menu_share,
            R.id.menu_add_bookmark, R.id.menu_set_as_home, R.id.menu_cut, R.id.menu_copy, R.id.menu_delete,
            R.id.menu_rename, R.id.menu_compress};

    /** The enabled state of each button of the item's context dialog, as a string of 1 and 0. */
    private String enabled(String name) {
        Dialog dialog = longPress(name);
        StringBuilder states = new StringBuilder();
        for (int id : BUTTONS) {
            states.append(dialog.findViewById(id).isEnabled() ? '1' : '0');
        }
        // The dialog is dismissed before returning, so each call leaves no context dialog open.
        dialog.dismiss();
        return states.toString();
    }

    private void press(String name, int button) {
        click(longPress(name).findViewById(button));
    }

    private CharSequence latestTitle() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle();
    }

    @Test
    public void eachButtonReachesItsJob() throws Exception {
        start("d/", "f.txt");
        File f = new File(home, "f.txt");
        File d = new File(home, "d");
        // open details select share bookmark home cut copy delete rename compress
        assertEquals("11110011111", enabled("f.txt"));
        // For f.txt only bookmark and set-as-home are off; for the folder d share is off and those
        // two are on.
        assertEquals("11101111111", enabled("d"));

        press("f.txt", R.id.menu_open);
        // Opening a file starts a view intent, while opening a folder browses into it, so back is
        // clicked to return home.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        press("d", R.id.menu_open);
        showing(d);
        click(activity.findViewById(R.id.navigation_back_button));
        showing(home, "d", "f.txt");
        press("f.txt", R.id.menu_select);
        assertTrue(activity.getContentView().isInSelectionMode());
        assertTrue(activity.getContentView().isItemChecked(position("f.txt")));
        // Back leaves selection mode before the next long press.
        activity.onBackPressed();
        press("f.txt", R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser whose EXTRA_INTENT is the send intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        press("d", R.id.menu_add_bookmark);
        assertNotNull(Bookmarks.find(Bookmarks.getAll(activity), new LocalLocation(d.getPath())));
        press("d", R.id.menu_set_as_home);
        assertEquals(d.getPath(), Settings.getHomeFolder(activity).getAbsolutePath());
        assertEquals("Home folder set to " + d.getPath(), ShadowToast.getTextOfLatestToast());
        // Copy fills the clipboard without the cut flag, and cut then sets that flag.
        press("f.txt", R.id.menu_copy);
        assertFalse(Clipboard.isEmptyWithoutLoad(activity));
        assertFalse(Clipboard.isCutWithoutLoad(activity));
        press("f.txt", R.id.menu_cut);
        assertTrue(Clipboard.isCutWithoutLoad(activity));
        // Delete, rename and compress only open their dialogs here, and each check reads the title
        // of the newest one.
        press("f.txt", R.id.menu_delete);
        assertEquals(activity.getString(R.string.dialog_confirmation_delete_title), latestTitle());
        press("f.txt", R.id.menu_rename);
        assertEquals("Rename f.txt", latestTitle());
        press("f.txt", R.id.menu_compress);
        assertEquals(activity.getString(R.string.dialog_compress_zip_title), latestTitle());
        // Details opens a dialog whose full_path view shows the file's path.
        press("f.txt", R.id.menu_details);
        assertEquals(f.getPath(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.full_path)).getText().toString());
    }

    @Test
    public void deviceListDisablesWhatChangesFiles() throws Exception {
        deviceList();
        // open details select share bookmark home cut copy delete rename compress
        assertEquals("11001100000", enabled("Device"));
    }
}
