/*
 * Checks CountVisitor's totals when the traversal is given several roots: a folder tree and a
 * loose file. The tree holds three files at different depths and an empty folder, so the counts of
 * files, folders and bytes each have a known answer.
 */
package com.zalvonex.files.visitor;

import android.app.Activity;

import com.zalvonex.vfs.Progress;
import com.zalvonex.vfs.local.LocalLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CountVisitorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(File file, int size) throws Exception {
        // Creates any missing parent folders, so nested paths such as 2019/june/c.jpg can be
        // written in one call, then fills the file with size zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void countsFilesFoldersAndBytesOfTheRootsAsDeleteDoes() throws Exception {
        File folder = tmp.newFolder("photos");
        write(new File(folder, "a.jpg"), 3);
        write(new File(folder, "2019/b.jpg"), 5);
        write(new File(folder, "2019/june/c.jpg"), 7);
        new File(folder, "empty").mkdir();
        File loose = write(tmp.newFile("notes.txt"), 11);

        // as DeleteAsyncTask and PopulateDetailsAsyncTask do: the chosen entries are the roots
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountVisitor visitor = new CountVisitor();
        visitor.traverse(activity, new LocalLocation(folder.getAbsolutePath()), new LocalLocation(loose.getAbsolutePath()));

        Progress progress = visitor.getProgress();
        // Files a, b, c and notes make 4, bytes are 3+5+7+11 = 26, and 8 locations is four files
        // plus four folders, so the root folder counts itself.
        assertEquals(4, progress.getProcessedFiles());
        assertEquals(4, progress.getProcessedFolders()); // photos, 2019, june, empty
        assertEquals(26, progress.getBytes());
        assertEquals(8, progress.getTotalLocations());
    }
}
