/*
 * Connects BoxLocation to the Marshaller contract: it reports BoxLocation as its supported type,
 * while marshall and unmarshall both throw UnsupportedOperationException.
 */
package com.zalvonex.vfs.box;

import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Marshaller;

/**
 * Marshalls {@link BoxLocation}s.
 * 
 */
public class BoxMarshaller implements Marshaller {

    @Override
    public Class<? extends Location> getSupportedLocation() {
        return BoxLocation.class;
    }

    @Override
    public Location unmarshall(final String marshalled) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String marshall(final Location location) {
        throw new UnsupportedOperationException("Not implemented");
    }

}
