package com.zalvonex.files.bookmark;

import com.zalvonex.android.core.Check;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.exception.LocationException;

import java.io.Serializable;

/**
 * An immutable bookmark: a caption and a marshalled location. Serializable so it can travel in a
 * Bundle.
 */
public final class Bookmark implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String caption;
    private final String marshalledLocation;

    public Bookmark(String caption, String marshalledLocation) {
        Check.notNull(caption);
        Check.notEmpty(marshalledLocation);
        this.caption = caption;
        this.marshalledLocation = marshalledLocation;
    }

    public String getCaption() {
        return caption;
    }

    public String getMarshalledLocation() {
        return marshalledLocation;
    }

    /**
     * Unmarshalls the location on every call.
     */
    public Location getLocation() throws LocationException {
        return Locations.unmarshall(marshalledLocation);
    }

}
