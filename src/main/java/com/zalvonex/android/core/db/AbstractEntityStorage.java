/*
 * Wraps an EntityManager for one entity class and runs each lookup, insert, list and delete inside
 * its own begin, mark-successful, end sequence. Android transactions nest, so when a caller
 * already holds one open these calls join it. Subclasses supply the manager, which is fetched once
 * per operation.
 */
package com.zalvonex.android.core.db;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;

import java.util.List;

public abstract class AbstractEntityStorage<T extends Entity> {
    private final Class<T> clazz;

    protected AbstractEntityStorage(Class<T> clazz) {
        Check.notNull(clazz);
        this.clazz = clazz;
    }

    protected abstract EntityManager getEntityManager();

    final Class<T> getClazz() {
        return clazz;
    }

    public T findByRowId(long id) {
        Check.positive(id);

        EntityManager em = getEntityManager();
        try {
            em.beginTransaction();
            T result = em.findByRowId(getClazz(), id);
            // Reached only when the call returned normally; if it throws, endTransaction in the
            // finally block runs without this mark and rolls the transaction back.
            em.setTransactionSuccessful();
            return result;
        } finally {
            em.endTransaction();
        }
    }

    protected long create(T value) {
        Check.notNull(value);

        EntityManager em = getEntityManager();
        try {
            em.beginTransaction();
            long result = em.create(value);
            em.setTransactionSuccessful();
            return result;
        } finally {
            em.endTransaction();
        }
    }

    protected List<T> findAll(String selection, String[] selectionArgs, String orderBy) {
        EntityManager em = getEntityManager();
        try {
            em.beginTransaction();
            List<T> result = em.findAll(getClazz(), selection, selectionArgs, orderBy);
            em.setTransactionSuccessful();
            return result;
        } finally {
            em.endTransaction();
        }
    }

    public int delete(String selection, String[] selectionArgs) {
        // A null or empty selection becomes "1", a WHERE condition true for every row.
        if (Strings.isEmpty(selection)) {
            selection = "1"; // Selects all.
        }

        EntityManager em = getEntityManager();
        try {
            em.beginTransaction();
            int result = em.delete(getClazz(), selection, selectionArgs);
            // Marked even when nothing matched, so an enclosing transaction is not rolled back.
            em.setTransactionSuccessful();
            return result;
        } finally {
            em.endTransaction();
        }
    }
}
