package com.zalvonex.vfs;

import com.zalvonex.vfs.exception.LocationException;

/**
 * Converts one location type to and from the string stored after its id (see {@link Locations}).
 */
public interface Marshaller {

    Class<? extends Location> getSupportedLocation();

    Location unmarshall(String content) throws LocationException;

    String marshall(Location location);
}
