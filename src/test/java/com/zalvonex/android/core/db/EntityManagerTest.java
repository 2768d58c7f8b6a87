package com.zalvonex.android.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Collections;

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
}
