/*
 * Robolectric tests of deleting, renaming and creating entries through the context dialog, the
 * selection delete button and the new-folder menu item, plus removing a folder's media rows.
 * dialog returns the newest alert dialog, button clicks one of its buttons, and enter types into
 * its input and presses OK, so each step acts on whatever dialog the previous click opened.
 * Results are checked through the listed names, toasts and the files on disk.
 */
package com.zalvonex.files;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeleteRenameCreateTest extends LocalJobsBase {

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void button(int which) {
        // Clicks the button of the newest dialog, identified by a DialogInterface constant such as
        // BUTTON_POSITIVE.
        click(dialog().getButton(which));
    }

    /** Types the name into the dialog's input and taps OK. */
    private void enter(String name) {
        ((EditText) dialog().findViewById(R.id.input)).setText(name);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void deleteOneSeveralAndATree() throws Exception {
        start("a.txt", "b.txt", "c.txt", "tree/x.txt", "tree/sub/y.txt", "keep.txt");
        click(longPress("a.txt").findViewById(R.id.menu_delete));
        assertEquals(activity.getString(R.string.dialog_confirmation_delete_title), shadowOf(dialog()).getTitle());
        // Cancelling leaves a.txt on disk; only the second try, confirmed with OK, deletes it.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(home, "a.txt").exists());
        click(longPress("a.txt").findViewById(R.id.menu_delete));
        button(DialogInterface.BUTTON_POSITIVE);
        showing(home, "b.txt", "c.txt", "keep.txt", "tree");
        // In selection mode the taps check b.txt and c.txt, and the delete button removes both
        // after a single confirmation.
        menu(R.id.menu_select);
        tap("b.txt");
        tap("c.txt");
        click(activity.findViewById(R.id.deleteButton));
        button(DialogInterface.BUTTON_POSITIVE);
        showing(home, "keep.txt", "tree");
        // A folder with nested contents is removed as a whole.
        click(longPress("tree").findViewById(R.id.menu_delete));
        button(DialogInterface.BUTTON_POSITIVE);
        showing(home, "keep.txt");
        assertFalse(new File(home, "tree").exists());
    }

    @Test
    public void renameFileAndFolderRefusingEmptyAndExistingNames() throws Exception {
        start("a.txt", "b.txt", "d/", "e/f.txt");
        click(longPress("a.txt").findViewById(R.id.menu_rename));
        assertEquals("Rename a.txt", shadowOf(dialog()).getTitle());
        // The rename input starts filled with the current name.
        assertEquals("a.txt", ((EditText) dialog().findViewById(R.id.input)).getText().toString());
        enter("n.txt");
        showing(home, "b.txt", "d", "e", "n.txt");
        toast("1 item renamed");
        click(longPress("d").findViewById(R.id.menu_rename));
        enter("g");
        showing(home, "b.txt", "e", "g", "n.txt");
        click(longPress("n.txt").findViewById(R.id.menu_rename));
        // An empty name leaves the listing unchanged.
        enter("");
        showing(home, "b.txt", "e", "g", "n.txt");
        click(longPress("n.txt").findViewById(R.id.menu_rename));
        // A name already used by a file or folder is refused with a toast, for files and folders
        // alike.
        enter("b.txt");
        toast("Could not rename n.txt to b.txt");
        click(longPress("g").findViewById(R.id.menu_rename));
        enter("e");
        toast("Could not rename g to e");
        // n.txt still reads as the former a.txt and b.txt as itself, and e keeps f.txt, so neither
        // refused rename overwrote anything.
        assertEquals("a.txt b.txt", PasteTest.read(new File(home, "n.txt")) + " " + PasteTest.read(new File(home, "b.txt")));
        showing(home, "b.txt", "e", "g", "n.txt");
        assertTrue(new File(home, "e/f.txt").exists());
    }

    @Test
    public void createFolderAndRefuseAnExistingName() throws Exception {
        start("old/");
        menu(R.id.menu_new_folder);
        assertEquals(activity.getString(R.string.dialog_create_folder_title), shadowOf(dialog()).getTitle());
        enter("new");
        showing(home, "new", "old");
        toast("Created the folder new");
        menu(R.id.menu_new_folder);
        // An existing name gives an already-exists toast and leaves the listing unchanged.
        enter("old");
        toast("old already exists");
        showing(home, "new", "old");
    }

    @Test
    public void removingAFolderFromTheMediaStoreKeepsASiblingsRows() throws Exception {
        File root = tmp.newFolder("media");
        // The folder names a and ab share a prefix; removing a must leave ab/y.jpg as the only
        // remaining media path.
        make(root, "a/x.jpg", "ab/y.jpg");
        MediaRows rows = MediaRows.install(new File(root, "a/x.jpg"), new File(root, "ab/y.jpg"));
        Media.remove(AppHost.app(), new File(root, "a"));
        assertEquals(Arrays.asList(new File(root, "ab/y.jpg").getPath()), rows.paths());
    }
}
