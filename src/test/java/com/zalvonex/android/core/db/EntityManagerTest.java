package com.zalvonex.android.core.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EntityManagerTest {

    @Table("notes")
    public static class Note extends Entity {
        @Column("title")
        String title;
        @Column("stars")
        int stars;
    }

    /** A manager as a caller declares one: its entity classes and an open helper with the schema script. */
    static class NoteManager extends AbstractEntityManager {
        private final SQLiteOpenHelper helper;

        NoteManager(Context context) {
            super(Collections.<Class<? extends Entity>>singletonList(Note.class));
            helper = new AssetOpenHelper(context, "notes.db", 1, "notes.sql") {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // the script that AssetOpenHelper would read from assets/notes.sql
                    execute(db, loadAndParse(new ByteArrayInputStream((
                            "CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, stars INTEGER);\n"
                            + "CREATE INDEX notes_title ON notes (title);\n").getBytes())));
                }
            };
        }

        @Override
        protected SQLiteOpenHelper getOpenHelper() {
            return helper;
        }
    }

    @Test
    public void noteIsCreatedFoundUpdatedAndDeleted() {
        NoteManager manager = new NoteManager(RuntimeEnvironment.getApplication());
        Note note = new Note();
        note.title = "shopping";
        note.stars = 2;
        long id = manager.create(note);
        assertTrue(id > 0);

        Note found = manager.findByRowId(Note.class, id);
        assertEquals(id, found.getRowId());
        assertEquals("shopping", found.title);
        assertEquals(2, found.stars);

        found.title = "groceries";
        found.stars = 5;
        assertEquals(1, manager.update(found));
        Note updated = manager.findFirstByField(Note.class, "title", "groceries");
        assertEquals(id, updated.getRowId());
        assertEquals(5, updated.stars);
        assertEquals(1, manager.findAll(Note.class, null, null, null).size());
        assertEquals(1, manager.countAll(Note.class, null));

        assertEquals(1, manager.delete(Note.class, id));
        assertNull(manager.findByRowId(Note.class, id));
        assertEquals(0, manager.countAll(Note.class, null));
    }

    @Test
    public void nullColumnReadsIntoAPrimitiveFieldAsZero() {
        NoteManager manager = new NoteManager(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("title", "no stars yet");
        long id = manager.create(Note.class, values);

        Note found = manager.findByRowId(Note.class, id);
        assertEquals("no stars yet", found.title);
        assertEquals(0, found.stars);
    }

    @Test
    public void storageDeleteMatchingNothingKeepsTheCallersTransaction() {
        final NoteManager manager = new NoteManager(RuntimeEnvironment.getApplication());
        AbstractEntityStorage<Note> notes = new AbstractEntityStorage<Note>(Note.class) {
            @Override
            protected EntityManager getEntityManager() {
                return manager;
            }
        };
        Note note = new Note();
        note.title = "shopping";
        manager.beginTransaction();
        try {
            manager.create(note);
            assertEquals(0, notes.delete("title=?", new String[] {"holiday"}));
            manager.setTransactionSuccessful();
        } finally {
            manager.endTransaction();
        }
        assertEquals(1, manager.countAll(Note.class, null));
    }

    public static class Place extends RemoteEntity {
        Place(int remoteId) {
            setRemoteId(remoteId);
        }
    }

    @Test
    public void indexByRemoteIdFindsTheMatchAndMissesWithMinusOne() {
        List<Place> places = Arrays.asList(new Place(4), new Place(9));
        assertEquals(1, RemoteEntity.indexByRemoteId(places, 9));
        assertEquals(-1, RemoteEntity.indexByRemoteId(places, 7));
    }

    public static class NoteProvider extends AbstractTableProvider<Note> {
        public NoteProvider() {
            super(Note.class, "com.zalvonex.notes", "notes");
        }

        @Override
        protected SQLiteOpenHelper createHelper(Context context) {
            return new NoteManager(context).getOpenHelper();
        }
    }

    @Test
    public void providerInsertReturnsTheRowUriAndLeavesOpenCursorsReadable() {
        Robolectric.buildContentProvider(NoteProvider.class).create("com.zalvonex.notes");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri notes = Uri.parse("content://com.zalvonex.notes/notes");
        ContentValues values = new ContentValues();
        values.put("title", "shopping");
        Uri first = resolver.insert(notes, values);
        assertEquals(Uri.withAppendedPath(notes, "1"), first);
        assertEquals(1, ContentUris.parseId(first));

        Cursor cursor = resolver.query(notes, new String[] {"_id", "title"}, null, null, "_id");
        values.put("title", "holiday");
        assertEquals(2, ContentUris.parseId(resolver.insert(notes, values)));
        assertTrue(cursor.moveToFirst());
        assertEquals("shopping", cursor.getString(1));
        cursor.close();
    }
}
