package com.zalvonex.vfs;

import com.zalvonex.vfs.local.LocalLocation;
import com.zalvonex.vfs.root.RootLocation;
import com.zalvonex.vfs.search.SearchLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    @Test
    public void localRootAndSearchLocationsSurviveMarshalling() throws Exception {
        LocalLocation local = new LocalLocation("/mnt/sdcard/My Music:live");
        String marshalled = Locations.marshall(local);
        assertEquals("local:/mnt/sdcard/My Music:live", marshalled);
        assertEquals(local, Locations.unmarshall(marshalled));

        assertEquals("root:", Locations.marshall(RootLocation.getInstance()));
        assertSame(RootLocation.getInstance(), Locations.unmarshall("root:"));

        assertEquals("search:", Locations.marshall(SearchLocation.getInstance()));
        assertSame(SearchLocation.getInstance(), Locations.unmarshall("search:"));
    }
}
