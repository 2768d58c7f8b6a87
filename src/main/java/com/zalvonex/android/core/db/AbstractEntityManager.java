/*
 * Maps a fixed set of entity classes to their SQLite table names and column lists, and uses them
 * to query, insert, update and delete rows and to run transactions on the database from the
 * subclass's open helper. The constructor fills both maps once, and most class-based methods first
 * reject a class that is not registered there before reading its table and columns. Query methods
 * convert rows through Databases or Cursors and close their cursor in a finally block, except
 * getCursor, which hands its open cursor to the caller. Writes strip "_id" from the values so a
 * row id is never set or changed by them.
 */
package com.zalvonex.android.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.android.core.Strings;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A basic entity manager implementation.
 */
public abstract class AbstractEntityManager implements EntityManager {
    /** Conflict algorithm to use to handle conflicts while updating or inserting a row. */
    private static final int CONFLICT_ALGO = SQLiteDatabase.CONFLICT_FAIL;

    /** Names of tables of supported entities. */
    private final Map<Class<? extends Entity>, String> entityTables;

    /** Columns of supported entities. */
    private final Map<Class<? extends Entity>, String[]> entityColumns;

    /**
     * Constructs a new instance of suitable entity manager to access entities of specified classes.
     */
    public AbstractEntityManager(List<Class<? extends Entity>> classes) {
        Check.notEmpty(classes);

        entityTables = new HashMap<Class<? extends Entity>, String>();
        entityColumns = new HashMap<Class<? extends Entity>, String[]>();

        // A class listed twice just overwrites its own entries; table names and columns are
        // computed once here and reused by every later call.
        for (Class<? extends Entity> clazz: classes) {
            entityTables.put(clazz, Tables.getName(clazz));
            entityColumns.put(clazz, Databases.getColumns(clazz));
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return getOpenHelper().getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return getOpenHelper().getWritableDatabase();
    }

    @Override
    public <T extends Entity> Cursor getCursor(
        Class<T> clazz, String selection, String[] selectionArgs, String orderBy) {
        checkClass(clazz);

        String table = getTable(clazz);
        String[] columns = getColumns(clazz);

        // The cursor is returned open and positioned before the first row, so the caller must
        // close it; a null orderBy leaves the order to SQLite.
        Cursor cur = getReadableDatabase()
            .query(table, columns, selection, selectionArgs, null, null, orderBy);
        return cur;
    }

    @Override
    public <T extends Entity> T findFirst(
        Class<T> clazz, String selection, String[] selectionArgs) {
        checkClass(clazz);

        String table = getTable(clazz);
        String[] columns = getColumns(clazz);

        Cursor cur = null;
        try {
            cur = getReadableDatabase()
                .query(table, columns, selection, selectionArgs, null, null, null);

            // Only the first row is converted even if more match; a null cursor or an empty result
            // both give null.
            if (cur != null && cur.moveToFirst()) {
                return Databases.toInstance(cur, clazz);
            } else {
                return null;
            }
        } finally {
            // Runs whether or not the conversion throws, so the cursor is never left open.
            Closeables.close(cur);
        }
    }

    @Override
    public <T extends Entity> T findFirstByField(Class<T> clazz, String field, int value) {
        checkClass(clazz);
        // The field name goes into the SQL text but the value is bound as an argument, e.g. field
        // "remote_id" and value 7 give selection "remote_id=?" with the argument built by
        // Args.of(7).
        return findFirst(clazz, field + "=?", Args.of(value));
    }

    @Override
    public <T extends Entity> T findFirstByField(Class<T> clazz, String field, long value) {
        checkClass(clazz);
        Check.notEmpty(field);
        return findFirst(clazz, field + "=?", Args.of(value));
    }

    @Override
    public <T extends Entity> T findFirstByField(Class<T> clazz, String field, String value) {
        checkClass(clazz);
        Check.notEmpty(field);
        return findFirst(clazz, field + "=?", Args.of(value));
    }

    @Override
    public <T extends Entity> T findByRowId(Class<T> clazz, long rowId) {
        checkClass(clazz);
        Check.positive(rowId);
        // "_id" is the row id column that every row-id lookup, update and delete here filters on.
        return findFirst(clazz, "_id=?", Args.of(rowId));
    }

    @Override
    public <T extends Entity> List<T> findAll(
        Class<T> clazz, String selection, String[] selectionArgs, String orderBy) {
        checkClass(clazz);

        String table = getTable(clazz);
        String[] columns = getColumns(clazz);

        Cursor cur = null;
        try {
            cur = getReadableDatabase()
                .query(table, columns, selection, selectionArgs, null, null, orderBy);

            if (cur != null && cur.moveToFirst()) {
                // moveToFirst has already placed the cursor on the first row before conversion.
                return Cursors.toList(cur, clazz);
            } else {
                // Collections.emptyList is immutable, so a caller cannot add to the list returned
                // for no matches.
                return Collections.emptyList();
            }
        } finally {
            Closeables.close(cur);
        }
    }

    @Override
    public <T extends Entity> int countAll(Class<T> clazz, String selectionWithArgs) {
        checkClass(clazz);

        String table = getTable(clazz);

        Cursor cur = null;

        int result = 0;


        try {
            // The selection is appended as written with no bound arguments, so any values must
            // already be inside it, e.g. table "notes" and selection "done=1" give "SELECT COUNT
            // (*) FROM notes WHERE done=1".
            String sql = "SELECT COUNT (*) FROM " + table;
            if (!Strings.isEmpty(selectionWithArgs)) {
                sql += " WHERE " + selectionWithArgs;
            }

            cur = getReadableDatabase().rawQuery(sql, null);

            // COUNT always yields one row, so result keeps its 0 only when no cursor comes back.
            if (cur != null && cur.moveToFirst()) {
                result = cur.getInt(0);
            }
        } finally {
            Closeables.close(cur);
        }

        return result;
    }

    @Override
    public long create(Entity entity) {
        Check.notNull(entity);

        // There is no checkClass call here, so an unregistered class reaches getTable with a null
        // table name.
        String table = getTable(entity.getClass());
        ContentValues values = entity.toContentValues();
        // Without "_id", SQLite assigns the new row id, which insertWithOnConflict returns.
        values.remove("_id");

        return getWritableDatabase().insertWithOnConflict(table, null, values, CONFLICT_ALGO);
    }

    @Override
    public <T extends Entity> long create(Class<T> clazz, ContentValues values) {
        checkClass(clazz);
        Check.notNull(values);

        String table = getTable(clazz);
        // This removes "_id" from the caller's own ContentValues object.
        values.remove("_id");

        return getWritableDatabase().insertWithOnConflict(table, null, values, CONFLICT_ALGO);
    }

    @Override
    public <T extends Entity> int update(Class<T> clazz, long rowId, ContentValues values) {
        checkClass(clazz);
        Check.positive(rowId);
        Check.notEmpty(values);

        String table = getTable(clazz);
        values.remove("_id");

        // Returns the number of rows changed, 0 when no row has that id.
        return getWritableDatabase().updateWithOnConflict(
            table, values, "_id=?", Args.of(rowId), CONFLICT_ALGO);
    }

    @Override
    public <T extends Entity> int update(T entity) {
        Check.notNull(entity);
        // The entity must already be stored, i.e. carry a positive row id.
        Check.positive(entity.getRowId());

        String table = getTable(entity.getClass());
        ContentValues values = entity.toContentValues();
        values.remove("_id");

        return getWritableDatabase().updateWithOnConflict(
            table, values, "_id=?", Args.of(entity.getRowId()), CONFLICT_ALGO);
    }

    @Override
    public <T extends Entity> int update(
        Class<T> clazz, String whereClause, String[] whereArgs, ContentValues values) {
        Check.notNull(clazz);
        Check.notEmpty(values);

        String table = getTable(clazz);
        values.remove("_id");

        return getWritableDatabase().updateWithOnConflict(
            table, values, whereClause, whereArgs, CONFLICT_ALGO);
    }

    @Override
    public <T extends RemoteEntity> long merge(T values) {
        Check.notNull(values);
        Check.positive(values.getRemoteId());

        // getClass gives the runtime class, so the lookup uses that class's registered table.
        final Class<T> clazz = (Class<T>) values.getClass();
        T entity = findFirstByField(clazz, "remote_id", values.getRemoteId());

        // No row with this remote id means insert; otherwise the found row is overwritten and its
        // row id returned, or -1 when the update changed no row.
        if (entity == null) {
            return create(values);
        } else if (update(clazz, entity.getRowId(), values.toContentValues()) > 0) {
            return entity.getRowId();
        } else {
            return -1;
        }
    }

    @Override
    public <T extends Entity> int delete(Class<T> clazz, long rowId) {
        Check.notNull(clazz);
        Check.positive(rowId);

        String table = getTable(clazz);
        return getWritableDatabase().delete(table, "_id=?", Args.of(rowId));
    }

    @Override
    public <T extends Entity> int delete(Class<T> clazz, String selection, String[] selectionArgs) {
        Check.notNull(clazz);

        String table = getTable(clazz);
        return getWritableDatabase().delete(table, selection, selectionArgs);
    }

    /**
     * Android ends a transaction by committing only if setTransactionSuccessful was called before
     * endTransaction, otherwise rolling back; callers put endTransaction in a finally block.
     */
    @Override
    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    private String getTable(Class<? extends Entity> clazz) {
        Check.notNull(clazz);
        // Null for an unregistered class, which Check.notEmpty then receives.
        String result = entityTables.get(clazz);
        Check.notEmpty(result);
        return result;
    }

    private String[] getColumns(Class<? extends Entity> clazz) {
        Check.notNull(clazz);
        String[] result = entityColumns.get(clazz);
        Check.notEmpty(result);
        return result;
    }

    private void checkClass(Class<? extends Entity> clazz) {
        Check.notNull(clazz);
        // The constructor fills both maps for the same keys, so either test alone would find the
        // same classes.
        if (!entityTables.containsKey(clazz) || !entityColumns.containsKey(clazz)) {
            throw new IllegalArgumentException("Unknown entity: " + clazz);
        }
    }

    /**
     * Called on every database access, including each of the three transaction calls.
     */
    protected abstract SQLiteOpenHelper getOpenHelper();
}
