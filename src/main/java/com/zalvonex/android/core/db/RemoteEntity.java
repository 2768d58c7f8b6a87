package com.zalvonex.android.core.db;

import android.content.ContentValues;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Lists;

import java.util.List;

/**
 * Add support for entities that are remotely managed.  Includes all the
 * benefits of a {@link Entity} plus support for managing remote entities
 * properly.
 */
public abstract class RemoteEntity extends Entity
{
    // Constants ===============================================================

    public static final String REMOTE_ID = "remote_id";

    // Instance Data ===========================================================

    @Column(REMOTE_ID)
    private int remoteId;

    // Accessors ===============================================================

    public final int getRemoteId() {
        return remoteId;
    } // end getRemoteId()

    public final void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    } // end setRemoteId()

    // Database routines =======================================================

    /**
     * @see com.zalvonex.android.core.db.Entity#toContentValues()
     */
    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();

        // This writes the key explicitly. If the superclass loop already wrote it from the
        // annotated field, the value is the same.
        values.put(REMOTE_ID, remoteId);

        return values;
    } // end toContentValues()

    /**
     * Get the index of a remote id in a list of entities. Returns -1 for an
     * empty list or a null id, and when no entity matches.
     */
    public static int indexByRemoteId(List<? extends RemoteEntity> entities, Integer remoteId)
    {
        // The id must be null or pass this check before any search is done.
        Check.nullOrPositive(remoteId);

        if (Lists.isEmpty(entities) || remoteId == null) {
            return -1;
        } // end if

        for (int i = 0; i < entities.size(); i++) {
            // Null entries are skipped rather than failing the search.
            RemoteEntity entity = entities.get(i);
            if (entity != null) {
                // The Integer is unboxed so the ids are compared by value.
                if (entity.getRemoteId() == remoteId.intValue()) {
                    return i;
                } // end if
            } // end if
        } // end for

        // A miss gives the same -1 as an empty list.
        return -1;
    } // end indexByRemoteId()

} // end class
