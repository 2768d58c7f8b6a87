package com.zalvonex.vfs.search;

import com.zalvonex.vfs.AbstractClassMarshaller;
import com.zalvonex.vfs.Location;

/**
 * Marshalls the single {@link SearchLocation} with empty content.
 */
public class SearchMarshaller extends AbstractClassMarshaller {

    @Override
    public Class<? extends Location> getSupportedLocation() {
        return SearchLocation.class;
    }

    @Override
    protected Location create() {
        return SearchLocation.getInstance();
    }
}
