/*
 * Adds remote-id lookup, an insert-or-update merge keyed by remote id, and delete by remote id,
 * built on the lookup, create, update and delete calls it inherits.
 */
package com.zalvonex.android.core.db;

import android.content.Context;

import com.zalvonex.android.core.Check;

public abstract class AbstractRemoteStorageImpl<T extends RemoteEntity>
    extends AbstractStorageImpl<T> {

    protected AbstractRemoteStorageImpl(Context context, Class<T> clazz) {
        super(context, clazz);
    }

    public T findByRemoteId(Integer remoteId) {
        Check.nullOrPositive(remoteId);

        // A null remote id returns null without any query.
        if (remoteId == null) {
            return null;
        } else {
            return findFirstByField("remote_id", remoteId.intValue());
        }
    }

    public boolean merge(T value) {
        Check.notNull(value);
        Check.positive(value.getRemoteId());

        T existing = findByRemoteId(value.getRemoteId());
        if (existing == null) {
            // Success means the insert returned a positive row id; an existing match is instead
            // updated at its row id.
            return create(value) > 0;
        } else {
            return update(existing.getRowId(), value) > 0;
        }
    }

    public boolean deleteByRemoteId(int remoteId) {
        Check.positive(remoteId);

        T value = findByRemoteId(remoteId);
        // Short-circuits, so no delete runs when no row has that remote id.
        return value != null && delete(value.getRowId()) > 0;
    }
}
