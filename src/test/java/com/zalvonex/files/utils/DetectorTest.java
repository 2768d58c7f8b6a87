/*
 * Checks how Detector picks a format and a MIME type from a file's name and, when the second
 * argument is true, from its content. Each file is written into a temporary folder with a fixed
 * header and a chosen name, so name and content can be set against each other. One header is used
 * under several extensions, another under a wrong or missing extension, and plain text under an
 * unknown extension.
 */
package com.zalvonex.files.utils;

import com.zalvonex.android.core.mime.Category;
import com.zalvonex.android.core.mime.Format;
import com.zalvonex.vfs.local.LocalLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {
    /**
     * Each test file's whole content is one of these arrays, so detection can see nothing beyond
     * these bytes.
     */
    private static final byte[] PK = {'P', 'K', 3, 4, 20, 0, 0, 0};
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes content to a new file of that name and wraps its absolute path;
     * TemporaryFolder.newFile throws if one test uses the same name twice.
     */
    private LocalLocation file(String name, byte[] content) throws IOException {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return new LocalLocation(file.getAbsolutePath());
    }

    @Test
    public void zipIsFormat42AndOtherPkContainersKeepTheirOwnType() throws Exception {
        LocalLocation zip = file("photos.zip", PK);
        // The zip format is expected as the number 42 both with and without reading the file, and
        // it maps to the compressed category.
        assertEquals(42, Detector.getFormat(zip, false));
        assertEquals(42, Detector.getFormat(zip, true));
        assertEquals(Category.COMPRESSED, Category.fromFormat(42));
        assertEquals("application/zip", Detector.getMime(zip, true));
        // a PK file with a name that says nothing is still a zip by its signature
        assertEquals(42, Detector.getFormat(file("backup.bin", PK), true));

        // The same content under .docx and .apk gives those formats, so for these extensions the
        // name wins over the generic zip result.
        LocalLocation docx = file("letter.docx", PK);
        assertEquals(Format.DOCX, Detector.getFormat(docx, true));
        assertEquals(Category.DOCUMENT, Category.fromFormat(Format.DOCX));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                Detector.getMime(docx, true));
        LocalLocation apk = file("game.apk", PK);
        assertEquals(Format.APK, Detector.getFormat(apk, true));
        assertEquals(Category.APK, Category.fromFormat(Format.APK));
        assertEquals("application/vnd.android.package-archive", Detector.getMime(apk, true));
    }

    @Test
    public void signatureBeatsAWrongExtensionAndUnknownFilesGiveNothing() throws Exception {
        LocalLocation png = file("holiday.dat", PNG);
        assertEquals(Format.PNG, Detector.getFormat(png, true));
        assertEquals(Category.IMAGE, Category.fromFormat(Format.PNG));
        assertEquals("image/png", Detector.getMime(png, true));
        // without looking into the file only the (unknown) extension counts
        assertEquals(0, Detector.getFormat(png, false));

        // With no extension, the MIME type can come only from the content, so it is null when the
        // file is not read.
        LocalLocation noExtension = file("IMG_0001", PNG);
        assertEquals("image/png", Detector.getMime(noExtension, true));
        assertNull(Detector.getMime(noExtension, false));

        // Text under an unknown extension matches nothing: format 0, a null MIME type, and format
        // 0 maps to OTHER.
        LocalLocation unknown = file("data.qqq", "just some words".getBytes("UTF-8"));
        assertEquals(0, Detector.getFormat(unknown, true));
        assertNull(Detector.getMime(unknown, true));
        assertEquals(Category.OTHER, Category.fromFormat(0));
    }
}
