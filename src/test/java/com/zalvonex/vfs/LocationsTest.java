/*
 * Checks that locations survive marshalling, how DropboxLocation ancestry works, that equal
 * locations merge in sets and lists, and that Lists flattens empty and short lists. A marshalled
 * form is a prefix and a colon followed by the path, and singleton locations must come back as the
 * same instance.
 */
package com.zalvonex.vfs;

import com.zalvonex.vfs.dropbox.DropboxLocation;
import com.zalvonex.vfs.local.LocalLocation;
import com.zalvonex.vfs.root.RootLocation;
import com.zalvonex.vfs.search.SearchLocation;
import com.zalvonex.vfs.smb.SmbLocalNetworkLocation;
import com.zalvonex.vfs.util.Lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    @Test
    public void localRootAndSearchLocationsSurviveMarshalling() throws Exception {
        // The path holds a space and a colon of its own, which checks that only the prefix is
        // stripped on the way back.
        LocalLocation local = new LocalLocation("/mnt/sdcard/My Music:live");
        String marshalled = Locations.marshall(local);
        assertEquals("local:/mnt/sdcard/My Music:live", marshalled);
        assertEquals(local, Locations.unmarshall(marshalled));

        assertEquals("root:", Locations.marshall(RootLocation.getInstance()));
        assertSame(RootLocation.getInstance(), Locations.unmarshall("root:"));

        assertEquals("search:", Locations.marshall(SearchLocation.getInstance()));
        assertSame(SearchLocation.getInstance(), Locations.unmarshall("search:"));
    }

    /** a.isParentOf(b) tells whether b is an ancestor of a. */
    @Test
    public void dropboxAncestorsAreWholeFolders() {
        DropboxLocation photos = new DropboxLocation("/photos", true, true, 0L, 0L);
        DropboxLocation file = new DropboxLocation("/photos/2020/p.jpg", true, false, 0L, 4L);
        assertTrue(file.isParentOf(photos));
        assertTrue(file.isParentOf(DropboxLocation.root()));
        assertFalse(photos.isParentOf(file));
        assertFalse(photos.isParentOf(photos));
        // /photos2 begins with the text /photos but is not inside it, so ancestry must compare
        // whole folder names; a location is also not its own parent.
        assertFalse(new DropboxLocation("/photos2", true, true, 0L, 0L).isParentOf(photos));
    }

    @Test
    public void equalLocationsAreOneInCollections() {
        // The two DropboxLocations share a path but differ in their other arguments and still
        // count as one, so the set of four holds one local and one Dropbox entry.
        Set<Location> set = new HashSet<Location>(Arrays.<Location>asList(new LocalLocation("/mnt/a"), new LocalLocation("/mnt/a"),
                new DropboxLocation("/a", true, false, 0L, 1L), new DropboxLocation("/a", false, false, 0L, 0L)));
        assertEquals(2, set.size());
        assertTrue(set.contains(new LocalLocation("/mnt/a")));
        assertTrue(set.contains(new DropboxLocation("/a", true, false, 0L, 1L)));
        // The singleton must be found and removed through equals in a list.
        List<Location> list = new ArrayList<Location>(Arrays.<Location>asList(SmbLocalNetworkLocation.getInstance()));
        assertTrue(list.contains(SmbLocalNetworkLocation.getInstance()));
        assertTrue(list.remove(SmbLocalNetworkLocation.getInstance()));
    }

    @Test
    public void emptyListsSurviveFlattening() {
        // An empty list flattens to "" and "" reads back as an empty list rather than one empty
        // entry; the 0 in [3, 0] also survives the round trip.
        assertEquals("", Lists.flattenIntegers(new ArrayList<Integer>()));
        assertEquals(new ArrayList<Integer>(), Lists.createIntegers(""));
        assertEquals(Arrays.asList(3, 0), Lists.createIntegers(Lists.flattenIntegers(Arrays.asList(3, 0))));
        assertEquals("", Lists.flattenMarshalledLocations(new ArrayList<String>()));
        assertEquals(new ArrayList<String>(), Lists.createMarshalledLocations(""));
        assertEquals(Arrays.asList("local:/a", "root:"), Lists.createMarshalledLocations(Lists.flattenMarshalledLocations(Arrays.asList("local:/a", "root:"))));
    }
}
