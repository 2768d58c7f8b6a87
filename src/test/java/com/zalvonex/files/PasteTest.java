/*
 * Checks copy, cut and paste between local folders through the selection bar, the context dialog
 * and the paste menu, building on LocalJobsBase. Every file holds its own entry path, so read()
 * tells which version ended up where: dst/x2 still reading "dst/x2" means it was not overwritten.
 * A paste runs with a progress dialog. done waits until no shown dialog is still showing, and
 * overwrite waits for the conflict prompt, whose buttons overwrite (positive), skip (neutral) or
 * cancel (negative), optionally remembered for the remaining items.
 */
package com.zalvonex.files;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasteTest extends LocalJobsBase {

    static String read(File f) throws Exception {
        // A missing file reads as null, which shows up as "null" in dstTexts.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Copies (or cuts) the named items of the current folder through the selection bar. */
    void select(int button, String... names) {
        menu(R.id.menu_select);
        for (String name : names) {
            tap(name);
        }
        // The copy or cut button on the selection bar puts the chosen items on the clipboard.
        click(activity.findViewById(button));
    }

    /** Pastes into the current folder and waits until the task is done. */
    void paste() throws Exception {
        menu(R.id.menu_paste);
        done();
    }

    /** Waits until the progress dialog has gone. */
    void done() throws Exception {
        // Any shown dialog that is still open keeps the wait going, the overwrite prompt included,
        // so done must be called only after every prompt has been answered.
        assertTrue(AppHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    return false;
                }
            }
            return true;
        }));
        AppHost.settle();
    }

    /** Waits for the overwrite dialog that the paste shows on its way. */
    AlertDialog overwrite() throws Exception {
        String title = activity.getString(R.string.dialog_overwrite_title);
        // Matches on the title, since the latest dialog may be the progress dialog rather than the
        // prompt.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }

    /** Answers the overwrite dialog with its button, after ticking "remember my choice" if asked. */
    void answer(int button, boolean remember) throws Exception {
        AlertDialog dialog = overwrite();
        ((CheckBox) dialog.findViewById(R.id.rememberMyChoice)).setChecked(remember);
        dialog.getButton(button).performClick();
    }

    /** The item count of the latest copy or move progress dialog. */
    String progressCount() {
        String text = null;
        // When several dialogs carry a count, the last one wins, which is the newest progress
        // dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView count = (TextView) d.findViewById(R.id.locationProgress);
            if (count != null) {
                text = count.getText().toString();
            }
        }
        return text;
    }

    /** Copies x1, x2 and x3 of the home folder and pastes them into dst, which holds the same names. */
    void copyAllToDst() throws Exception {
        showing(home, "dst", "x1", "x2", "x3");
        select(R.id.copyButton, "x1", "x2", "x3");
        tap("dst");
        showing(new File(home, "dst"), "x1", "x2", "x3");
        // Stops after choosing paste without waiting, because the caller still has to answer the
        // overwrite prompts.
        menu(R.id.menu_paste);
    }

    String dstTexts() throws Exception {
        File dst = new File(home, "dst");
        return read(new File(dst, "x1")) + " " + read(new File(dst, "x2")) + " " + read(new File(dst, "x3"));
    }

    @Test
    public void copyFileAndTreeIntoAnotherFolder() throws Exception {
        start("src/c.txt", "src/tree/a.txt", "src/tree/sub/b.txt", "dst/");
        File src = new File(home, "src"), dst = new File(home, "dst");
        tap("src");
        // The context dialog's copy button puts just c.txt on the clipboard.
        click(longPress("c.txt").findViewById(R.id.menu_copy));
        click(activity.findViewById(R.id.navigation_up_button));
        tap("dst");
        showing(dst);
        paste();
        showing(dst, "c.txt");
        // The copy holds the source's text, "src/c.txt".
        assertEquals("src/c.txt", read(new File(dst, "c.txt")));
        click(activity.findViewById(R.id.navigation_back_button));
        tap("src");
        showing(src, "c.txt", "tree");
        select(R.id.copyButton, "tree");
        assertEquals("Copied 1 item to the clipboard", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.navigation_up_button));
        tap("dst");
        showing(dst, "c.txt");
        paste();
        showing(dst, "c.txt", "tree");
        assertEquals("src/tree/a.txt", read(new File(dst, "tree/a.txt")));
        assertEquals("src/tree/sub/b.txt", read(new File(dst, "tree/sub/b.txt")));
        // Copying leaves the source tree in place.
        assertTrue(new File(src, "tree/sub/b.txt").exists());
    }

    @Test
    public void overwriteDialogChoicesAndCounts() throws Exception {
        start("x1", "x2", "x3", "dst/x1", "dst/x2", "dst/x3");
        // Overwrite x1, skip x2, then cancel at x3; the progress dialog counts them meanwhile.
        copyAllToDst();
        overwrite();
        // Before any answer, no item is counted yet.
        assertTrue(AppHost.waitFor(() -> "0 / 3 items".equals(progressCount())));
        answer(DialogInterface.BUTTON_POSITIVE, false);
        answer(DialogInterface.BUTTON_NEUTRAL, false);
        // After overwriting x1 and skipping x2, two items are done and one of them was skipped.
        assertTrue(AppHost.waitFor(() -> "2 / 3 items (1 skipped)".equals(progressCount())));
        answer(DialogInterface.BUTTON_NEGATIVE, false);
        done();
        // Cancelling at x3 keeps dst's own x3, so only x1 was replaced.
        assertEquals("x1 dst/x2 dst/x3", dstTexts());
        // Skip all, then overwrite all: one answer each.
        click(activity.findViewById(R.id.navigation_back_button));
        copyAllToDst();
        // A remembered skip answers all three conflicts at once, so dst stays as it was.
        answer(DialogInterface.BUTTON_NEUTRAL, true);
        done();
        assertEquals("x1 dst/x2 dst/x3", dstTexts());
        click(activity.findViewById(R.id.navigation_back_button));
        copyAllToDst();
        // A remembered overwrite replaces all three with one answer.
        answer(DialogInterface.BUTTON_POSITIVE, true);
        done();
        assertEquals("x1 x2 x3", dstTexts());
    }

    @Test
    public void cutRemovesTheSource() throws Exception {
        start("x1", "tree/a.txt", "dst/x1");
        File dst = new File(home, "dst");
        select(R.id.cutButton, "tree", "x1");
        // The toast counts both the folder and the file as items.
        assertEquals("Cut 2 items to the clipboard", ShadowToast.getTextOfLatestToast());
        tap("dst");
        showing(dst, "x1");
        menu(R.id.menu_paste);
        // dst/x1 already exists and is overwritten.
        answer(DialogInterface.BUTTON_POSITIVE, false);
        done();
        showing(dst, "tree", "x1");
        assertEquals("x1", read(new File(dst, "x1")));
        assertEquals("tree/a.txt", read(new File(dst, "tree/a.txt")));
        click(activity.findViewById(R.id.navigation_back_button));
        // Once the paste finishes, both sources are gone from home.
        showing(home, "dst");
    }

    @Test
    public void pasteIntoTheSameFolderOrIntoItselfKeepsTheFiles() throws Exception {
        start("c.txt", "tree/a.txt", "tree/sub/");
        click(longPress("c.txt").findViewById(R.id.menu_copy));
        // Pasting a copy into its own folder leaves just the one c.txt.
        paste();
        click(longPress("c.txt").findViewById(R.id.menu_cut));
        paste();
        // Both the copy and the cut into the same folder leave c.txt with its original text.
        showing(home, "c.txt", "tree");
        assertEquals("c.txt", read(new File(home, "c.txt")));
        click(longPress("tree").findViewById(R.id.menu_copy));
        tap("tree");
        tap("sub");
        showing(new File(home, "tree/sub"));
        // Pasting tree into its own subfolder adds nothing, and sub stays empty.
        paste();
        showing(new File(home, "tree/sub"));
        assertEquals("tree/a.txt", read(new File(home, "tree/a.txt")));
    }

    @Test
    public void aCopyThatCannotBeWrittenIsNotAddedToTheMediaStore() throws Exception {
        // dst/tree is a file, so no tree/a.txt can be created beneath it.
        start("tree/a.txt", "dst/tree");
        select(R.id.copyButton, "tree");
        tap("dst");
        showing(new File(home, "dst"), "tree");
        paste();
        String target = new File(home, "dst/tree/a.txt").getPath();
        // The path that could not be written is not handed to the media scanner.
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(target));
        // The file in the way keeps its own content.
        assertEquals("dst/tree", read(new File(home, "dst/tree")));
    }
}
