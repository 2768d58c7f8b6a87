/*
 * Checks LocationComparator's order by name, size and modification time in both directions, with
 * and without case sensitivity and folders first. makeFiles builds one folder and three files with
 * known sizes and times. sort() orders a copy of them under the given SortingSettings and joins
 * their display names with spaces, so each case is a single string compare.
 */
package com.zalvonex.files.comparator;

import com.zalvonex.files.settings.SortingSettings;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.local.LocalLocation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalvonex.files.settings.SortingSettings.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationComparatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Location[] locations;

    @Before
    public void makeFiles() throws Exception {
        // name, size, minutes after the base time
        Object[][] files = {{"a.txt", 30, 2}, {"B.txt", 10, 3}, {"c.txt", 20, 1}};
        List<Location> list = new ArrayList<Location>();
        // The folder is named z so that it sorts last by name, which shows whether folders first
        // really moves it to the top.
        list.add(new LocalLocation(tmp.newFolder("z").getAbsolutePath()));
        for (Object[] f : files) {
            File file = tmp.newFile((String) f[0]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[(Integer) f[1]]);
            }
            // Times are the base plus whole minutes, so B.txt at 3 gives 1500000180000, and oldest
            // to newest is c.txt, a.txt, B.txt.
            file.setLastModified(1500000000000L + 60000L * (Integer) f[2]);
            list.add(new LocalLocation(file.getAbsolutePath()));
        }
        locations = list.toArray(new Location[0]);
    }

    /** Sorts as FilesActivityRefreshListener does and gives the names in order. */
    private String sort(int sortBy, int order, boolean caseSensitive, boolean foldersFirst) {
        // Sorting a clone keeps the fixture order unchanged for the next call in the same test.
        Location[] sorted = locations.clone();
        Arrays.sort(sorted, new LocationComparator(RuntimeEnvironment.getApplication(),
                new SortingSettings(sortBy, order, caseSensitive, foldersFirst)));
        StringBuilder names = new StringBuilder();
        for (Location location : sorted) {
            names.append(names.length() == 0 ? "" : " ").append(location.getDisplayName(RuntimeEnvironment.getApplication(), false));
        }
        return names.toString();
    }

    @Test
    public void sortsByNameSizeAndDateBothWaysWithFoldersOnTop() {
        // Sizes 10, 20 and 30 give B.txt, c.txt, a.txt ascending; with folders first, z leads in
        // every order, including descending by name.
        assertEquals("z a.txt B.txt c.txt", sort(SORT_BY_NAME, ORDER_ASCENDING, false, true));
        assertEquals("z c.txt B.txt a.txt", sort(SORT_BY_NAME, ORDER_DESCENDING, false, true));
        assertEquals("z B.txt c.txt a.txt", sort(SORT_BY_SIZE, ORDER_ASCENDING, false, true));
        assertEquals("z a.txt c.txt B.txt", sort(SORT_BY_SIZE, ORDER_DESCENDING, false, true));
        assertEquals("z c.txt a.txt B.txt", sort(SORT_BY_MODIFICATION, ORDER_ASCENDING, false, true));
        assertEquals("z B.txt a.txt c.txt", sort(SORT_BY_MODIFICATION, ORDER_DESCENDING, false, true));
    }

    @Test
    public void caseSensitiveNamesPutCapitalsFirstAndFoldersMixInWhenNotSeparate() {
        // Case-sensitive order puts capital B before lowercase a, and without folders first z
        // falls after the files by name.
        assertEquals("B.txt a.txt c.txt z", sort(SORT_BY_NAME, ORDER_ASCENDING, true, false));
        assertEquals("a.txt B.txt c.txt z", sort(SORT_BY_NAME, ORDER_ASCENDING, false, false));
    }
}
