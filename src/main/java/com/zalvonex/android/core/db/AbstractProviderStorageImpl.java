/*
 * Runs the same entity operations as the database manager, but through a ContentResolver against
 * one content Uri. The class's column list is computed once in the constructor and used as the
 * projection of every entity query, and each cursor is closed in a finally block. Inserts strip
 * "_id" and read the new row id from the fragment of the Uri the provider returns. The args
 * helpers turn numbers into the string arrays that selection placeholders need.
 */
package com.zalvonex.android.core.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.android.core.Strings;

import java.util.List;

public class AbstractProviderStorageImpl<T extends Entity> {

    private final Class<T> clazz;

    protected final ContentResolver contentResolver;
    private final Uri uri;
    private final String[] columns;

    public AbstractProviderStorageImpl(
        Class<T> clazz, ContentResolver contentResolver, Uri uri) {
        Check.notNull(clazz);
        Check.notNull(contentResolver);
        Check.notNull(uri);

        this.clazz = clazz;
        this.contentResolver = contentResolver;
        this.uri = uri;
        this.columns = Databases.getColumns(clazz);
    }

    protected final T toEntity(Cursor cursor) {
        Check.notNull(cursor);

        return Databases.toInstance(cursor, clazz);
    }

    public T findByRowId(long id) {
        return findFirst("_id", id);
    }

    protected T findFirst(String field, long id) {
        Check.notEmpty(field);

        Cursor cur = null;
        try {
            // For example, field "_id" and id 5 give selection "_id = ?" with arguments {"5"}.
            cur = contentResolver.query(
                uri, columns, field + " = ?", args(id), null);
            return Cursors.getFirst(cur, clazz);
        } finally {
            Closeables.close(cur);
        }
    }

    protected T findFirst(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cur = null;
        try {
            cur = contentResolver.query(
                uri, columns, selection, selectionArgs, sortOrder);
            return Cursors.getFirst(cur, clazz);
        } finally {
            Closeables.close(cur);
        }
    }

    protected List<T> findAll(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cur = null;
        try {
            cur = contentResolver.query(
                uri, columns, selection, selectionArgs, sortOrder);
            return Cursors.toList(cur, clazz);
        } finally {
            Closeables.close(cur);
        }
    }

    protected int countAll(String selection, String[] selectionArgs) {
        Cursor cur = null;
        try {
            cur = contentResolver.query(
                uri, new String[] { "COUNT(*)" }, selection, selectionArgs, null);

            if (cur != null && cur.moveToFirst()) {
                return cur.getInt(0);
            } else {
                return 0;
            }
        } finally {
            Closeables.close(cur);
        }
    }

    protected long create(T value) {
        Check.notNull(value);

        final ContentValues values = value.toContentValues();
        values.remove("_id");

        final Uri inserted = contentResolver.insert(uri, values);

        // Only a non-negative id is written back, so a failed or unreadable insert leaves the
        // entity's row id as it was and returns -1.
        long id = getId(inserted);
        if (id >= 0) {
            value.setRowId(id);
        }
        return id;
    }

    protected int create(T[] values) {
        Check.notNull(values);
        // An empty array returns 0 without calling the provider.
        if (values.length == 0) {
            return 0;
        } else {
            final int count = values.length;
            final ContentValues[] contentValues = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                contentValues[i] = values[i].toContentValues();
                contentValues[i].remove("_id");
            }
            // ContentResolver.bulkInsert returns the number of rows it inserted.
            return contentResolver.bulkInsert(uri, contentValues);
        }
    }

    protected int update(T value) {
        Check.notNull(value);

        final ContentValues values = value.toContentValues();
        values.remove("_id");

        // The row is chosen by the entity's own row id; its "_id" is removed from the values so it
        // is not rewritten.
        return contentResolver.update(
            uri, values, "_id = ?", args(value.getRowId()));
    }

    protected int delete(long id) {
        Check.positive(id);

        return contentResolver.delete(uri, "_id = ?", args(id));
    }

    protected int deleteAll() {
        // No selection and no arguments are passed, so the provider gets no row filter.
        return contentResolver.delete(uri, null, null);
    }

    protected final long getId(Uri uri) {
        if (uri != null) {
            // A returned Uri whose fragment is "12" yields 12; a missing Uri, empty fragment or
            // non-numeric fragment yields -1.
            String s = uri.getFragment();
            if (!Strings.isEmpty(s)) {
                try {
                    return Long.parseLong(s);
                } catch (NumberFormatException e) {
                    // Ignore.
                }
            }
        }
        return -1;
    }

    protected final String[] args(int arg) {
        return new String[] { String.valueOf(arg) };
    }

    protected final String[] args(int arg1, int arg2) {
        return new String[] { String.valueOf(arg1), String.valueOf(arg2) };
    }

    protected final String[] args(long arg) {
        return new String[] { String.valueOf(arg) };
    }

    protected final String[] args(long arg1, long arg2) {
        return new String[] { String.valueOf(arg1), String.valueOf(arg2) };
    }

    protected final String[] args(String arg) {
        return new String[] { arg };
    }

    protected final String[] args(long arg1, String arg2) {
        return new String[] { String.valueOf(arg1), arg2 };
    }
}
