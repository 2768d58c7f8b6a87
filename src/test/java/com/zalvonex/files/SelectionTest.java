/*
 * Robolectric tests of the file list's selection mode. They cover entering it from the menu,
 * checking rows by tap, select-all and select-none from the phone's selection bar or the tablet's
 * action mode, and leaving it. They also check that the checked rows are kept across pause, resume
 * and recreation. Each test drives the UI and reads the checks back through checked(), which turns
 * the list's check state into a string of '1' and '0' in list order. Two tests use sixty files so
 * the list scrolls, and check that rows drawn after scrolling show the right mark.
 */
package com.zalvonex.files;

import android.app.AlertDialog;
import android.view.ActionMode;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest extends LocalJobsBase {

    /**
     * Gives one character per list position, '1' if checked and '0' if not, so with rows a, b.txt,
     * c.txt and only b.txt checked it returns "010"; getCount() is read on each pass, so the
     * string follows the adapter's current size.
     */
    private String checked() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < activity.getContentView().getCount(); i++) {
            s.append(activity.getContentView().isItemChecked(i) ? '1' : '0');
        }
        return s.toString();
    }

    @Test
    public void phoneSelectionBar() throws Exception {
        start("a/", "b.txt", "c.txt");
        View bar = activity.findViewById(R.id.selectionBar);
        TextView subtitle = (TextView) bar.findViewById(R.id.subtitle);
        // Entering selection mode on a phone swaps the navigation bar for the selection bar, and
        // with nothing checked the copy button is disabled.
        menu(R.id.menu_select);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, activity.getNavigationBar().getVisibility());
        assertEquals("0 items selected", subtitle.getText().toString());
        assertFalse(bar.findViewById(R.id.copyButton).isEnabled());
        tap("b.txt");
        assertEquals("010", checked());
        assertEquals("1 item selected", subtitle.getText().toString());
        assertTrue(bar.findViewById(R.id.copyButton).isEnabled());
        click(bar.findViewById(R.id.menuButton));
        // The asserts that follow show that item 2 of the bar's menu dialog checks every row and
        // item 3 clears them, so this test depends on the dialog's item order.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        AppHost.settle();
        assertEquals("111", checked());
        assertEquals("3 items selected", subtitle.getText().toString());
        click(bar.findViewById(R.id.menuButton));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        AppHost.settle();
        assertEquals("000", checked());
        assertEquals("0 items selected", subtitle.getText().toString());
        // Cancelling leaves selection mode and restores the navigation bar, so the next tap on
        // folder a opens it instead of checking it.
        click(bar.findViewById(R.id.cancelButton));
        assertFalse(activity.getContentView().isInSelectionMode());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.getNavigationBar().getVisibility());
        tap("a");
        showing(new File(home, "a"));
    }

    /**
     * On an xlarge screen selection runs in an ActionMode instead of the selection bar. The mode
     * is read by reflection from the private actionMode field of the object getSelectionMode()
     * returns, so renaming that field breaks this test.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void tabletActionMode() throws Exception {
        start("a/", "b.txt", "c.txt");
        menu(R.id.menu_select);
        Object selection = activity.getContentView().getSelectionMode();
        Field field = selection.getClass().getDeclaredField("actionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(selection);
        assertEquals(View.GONE, activity.findViewById(R.id.selectionBar).getVisibility());
        assertEquals(activity.getString(R.string.selection_mode_title), mode.getTitle());
        tap("c.txt");
        assertEquals("001", checked());
        assertEquals("1 item selected", mode.getSubtitle().toString());
        assertTrue(mode.getMenu().findItem(R.id.menu_copy).isEnabled());
        // performIdentifierAction runs the menu items directly; once all three rows are checked,
        // the select-all item is expected to be disabled.
        mode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        AppHost.settle();
        assertEquals("111", checked());
        assertEquals("3 items selected", mode.getSubtitle().toString());
        assertFalse(mode.getMenu().findItem(R.id.menu_select_all).isEnabled());
        mode.getMenu().performIdentifierAction(R.id.menu_select_none, 0);
        AppHost.settle();
        assertEquals("000", checked());
        assertFalse(mode.getMenu().findItem(R.id.menu_copy).isEnabled());
        // Back ends the action mode, and with it selection mode, so tapping a afterwards opens the
        // folder.
        activity.onBackPressed();
        AppHost.settle();
        assertFalse(activity.getContentView().isInSelectionMode());
        tap("a");
        showing(new File(home, "a"));
    }

    /**
     * Scrolls to the last row first, so the first visible position is above zero and f55's list
     * position differs from its child index on screen. The loop then checks each visible row's own
     * Checkable state, and only position 55 may be checked.
     */
    @Test
    public void selectFromTheContextDialogChecksItsRowInAScrolledList() throws Exception {
        String[] files = sixtyFiles();
        start(files);
        list().setSelection(59);
        AppHost.settle();
        assertTrue(list().getFirstVisiblePosition() > 0);
        // The Select item in the long-press dialog both enters selection mode and checks the
        // pressed file, giving a count of one.
        click(longPress("f55").findViewById(R.id.menu_select));
        assertTrue(activity.getContentView().isItemChecked(position("f55")));
        assertEquals("1 item selected", ((TextView) activity.findViewById(R.id.selectionBar).findViewById(R.id.subtitle)).getText().toString());
        for (int i = list().getFirstVisiblePosition(); i <= list().getLastVisiblePosition(); i++) {
            assertEquals(files[i], i == 55, ((Checkable) row(files[i])).isChecked());
        }
    }

    /**
     * Same check as the previous test, but the row is checked by a tap in selection mode and the
     * rows are redrawn through refreshChoices().
     */
    @Test
    public void refreshChoicesChecksTheRowsOfAScrolledList() throws Exception {
        String[] files = sixtyFiles();
        start(files);
        menu(R.id.menu_select);
        list().setSelection(59);
        AppHost.settle();
        tap("f55");
        activity.getContentView().refreshChoices();
        assertTrue(list().getFirstVisiblePosition() > 0);
        for (int i = list().getFirstVisiblePosition(); i <= list().getLastVisiblePosition(); i++) {
            assertEquals(files[i], i == 55, ((Checkable) row(files[i])).isChecked());
        }
    }

    /**
     * Two checked rows must survive a pause and resume and then a full recreate, while a cancel
     * followed by another pause and resume must not bring them back.
     */
    @Test
    public void selectionComesBackAfterPauseAndRecreate() throws Exception {
        start("k1.txt", "k2.txt", "k3.txt");
        menu(R.id.menu_select);
        tap("k1.txt");
        tap("k3.txt");
        controller.pause().resume();
        AppHost.settle();
        TextView subtitle = (TextView) activity.findViewById(R.id.selectionBar).findViewById(R.id.subtitle);
        assertEquals("101", checked());
        assertEquals("2 items selected", subtitle.getText().toString());
        controller.recreate();
        // After recreate the controller holds a new activity; the old reference would still point
        // at the destroyed one.
        activity = controller.get();
        AppHost.settle();
        subtitle = (TextView) activity.findViewById(R.id.selectionBar).findViewById(R.id.subtitle);
        assertTrue(activity.getContentView().isInSelectionMode());
        assertEquals("101", checked());
        assertEquals("2 items selected", subtitle.getText().toString());
        click(activity.findViewById(R.id.selectionBar).findViewById(R.id.cancelButton));
        controller.pause().resume();
        AppHost.settle();
        assertFalse(activity.getContentView().isInSelectionMode());
        assertEquals("000", checked());
    }

    /** f00 to f59: more rows than the screen shows. */
    private static String[] sixtyFiles() {
        // %02d pads to two digits, so the names run f00 to f59 and files[i] is the name the loops
        // expect at list position i.
        String[] files = new String[60];
        for (int i = 0; i < files.length; i++) {
            files[i] = String.format("f%02d", i);
        }
        return files;
    }
}
