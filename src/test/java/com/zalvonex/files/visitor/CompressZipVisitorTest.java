/*
 * Checks that CompressZipVisitor, given a target path that is an existing folder, reports an error
 * after traversing a file and leaves that folder in place.
 */
package com.zalvonex.files.visitor;

import android.app.Activity;

import com.zalvonex.vfs.local.LocalLocation;

import net.lingala.zip4j.model.ZipParameters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompressZipVisitorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anArchiveThatCannotBeOpenedFlagsTheRunAndLeavesThePathAlone() throws Exception {
        File a = tmp.newFile("a.txt");
        // The target is a folder that merely has a .zip name, so it cannot be opened as an archive
        // file.
        File folder = tmp.newFolder("out.zip");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompressZipVisitor visitor = new CompressZipVisitor(activity, new ZipParameters(), new LocalLocation(folder.getPath()));
        visitor.traverse(activity, new LocalLocation(a.getPath()));
        assertTrue(visitor.isError());
        assertTrue(folder.isDirectory());
    }
}
