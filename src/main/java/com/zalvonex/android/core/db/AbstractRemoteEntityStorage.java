/*
 * Adds remote-id operations to the transactional entity storage: a lookup by the "remote_id"
 * column in its own transaction, and setting a remote id through a manager the caller supplies.
 */
package com.zalvonex.android.core.db;

import android.content.ContentValues;

import com.zalvonex.android.core.Check;

public abstract class AbstractRemoteEntityStorage<T extends RemoteEntity>
    extends AbstractEntityStorage<T> {

    protected AbstractRemoteEntityStorage(Class<T> clazz) {
        super(clazz);
    }

    public T findByRemoteId(Integer remoteId) {
        Check.nullOrPositive(remoteId);

        // Null is allowed by the check and returns null without touching the database.
        if (remoteId == null) {
            return null;
        }

        EntityManager em = getEntityManager();
        try {
            em.beginTransaction();
            T result = em.findFirstByField(getClazz(), "remote_id", remoteId.intValue());
            em.setTransactionSuccessful();
            return result;
        } finally {
            em.endTransaction();
        }
    }

    /**
     * Runs on the caller's manager with no transaction of its own, so the caller decides its
     * bounds.
     */
    public boolean setRemoteId(EntityManager em, long rowId, int remoteId) {
        Check.notNull(em);
        Check.positive(rowId);
        Check.positive(remoteId);

        T entity = em.findByRowId(getClazz(), rowId);
        // A remote id is written only when the stored one is not positive, so an existing remote
        // id is never overwritten; a missing row or an already set id returns false.
        if (entity != null && entity.getRemoteId() <= 0) {
            final ContentValues values = new ContentValues();
            values.put("remote_id", remoteId);

            if (em.update(getClazz(), rowId, values) > 0) {
                return true;
            }
        }

        return false;
    }
}
