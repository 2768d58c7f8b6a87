package com.zalvonex.files;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media store for the tests: one SQLite table of _id, _display_name and _data rows, on which
 * every media uri's queries and deletes run as the app writes them.
 */
public class MediaRows extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a media store holding a row for each path, with ids from 1 in that order. */
    static MediaRows install(File... files) {
        MediaRows rows = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        for (File file : files) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            rows.db.insert("files", null, values);
        }
        return rows;
    }

    /** The paths that still have a row. */
    List<String> paths() {
        List<String> paths = new ArrayList<>();
        try (Cursor c = db.query("files", new String[] {MediaStore.MediaColumns.DATA}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        return paths;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
