package com.zalvonex.android.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Null-safe closing for finally blocks: null is ignored and an IOException is only logged.
 * Cursor, SQLiteDatabase and SQLiteOpenHelper get their own overloads, as they are not Closeable
 * on every supported API level.
 */
public final class Closeables {
    private static final String TAG = Closeables.class.getSimpleName();

    private Closeables() {}

    public static void close(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, "Got IOException while closing " + closeable, e);
            }
        }
    }

    public static void close(final Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static void close(final SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    public static void close(final SQLiteOpenHelper openHelper) {
        if (openHelper != null) {
            openHelper.close();
        }
    }
}
