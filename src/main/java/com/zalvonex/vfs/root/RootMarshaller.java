package com.zalvonex.vfs.root;

import com.zalvonex.vfs.AbstractClassMarshaller;
import com.zalvonex.vfs.Location;

/**
 * Marshalls the single {@link RootLocation} with empty content.
 */
public class RootMarshaller extends AbstractClassMarshaller {

    @Override
    public Class<? extends Location> getSupportedLocation() {
        return RootLocation.class;
    }

    @Override
    protected Location create() {
        return RootLocation.getInstance();
    }
}
