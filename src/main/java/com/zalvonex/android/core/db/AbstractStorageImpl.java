/*
 * Generic SQLite data access for one entity type. The constructor derives the table name and the
 * column list from the entity class. Every operation gets a helper from the subclass's
 * getOpenHelper, runs a single query, insert, update or delete, and then passes cursor, database
 * and helper to Closeables.close in a finally block. Reads map cursor rows back to entities
 * through Databases and Cursors. Writes turn entities into ContentValues and drop the _id key, so
 * SQLite chooses the row id.
 */
package com.zalvonex.android.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvonex.android.core.Arrays;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.android.core.Strings;

import java.util.List;

public abstract class AbstractStorageImpl<T extends Entity>{

	/* ***************************
	 * 
	 *        Constants
	 * 
	 * ***************************/
	private static final int CONFLICT_ALGO = SQLiteDatabase.CONFLICT_FAIL;
	
	
	/* ***************************
	 * 
	 *         Fields
	 * 
	 * ***************************/
	private final Context context;
	private final Class<T> clazz;
	private final String tableName;
	/**
	 * Read from the entity class once at construction; every query here projects exactly these
	 * columns.
	 */
	private final String[] columns;
	
	
	/* ***************************
	 * 
	 *         Methods
	 * 
	 * ***************************/
	protected AbstractStorageImpl(Context context, Class<T> clazz) {
		Check.notNull(context);
		Check.notNull(clazz);
		
		this.context = context;
		this.clazz = clazz;
		this.tableName = Tables.getName(clazz);
		this.columns = Databases.getColumns(clazz);
	}
	
	protected Context getContext() {
		return context;
	}
	
	protected final String getTableName() {
		return tableName;
	}
	
	/**
	 * Called anew by every operation, which hands the returned helper to Closeables.close in its
	 * finally block when done.
	 */
	protected abstract SQLiteOpenHelper getOpenHelper(Context context);
	
	/**
	 * Returns the first matching row as an entity, or null when the cursor is null or nothing
	 * matched. No orderBy is passed, so with several matches the row comes in whatever order
	 * SQLite returns.
	 */
	protected T findFirst(String selection, String[] selectionArgs) {
		SQLiteOpenHelper openHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			openHelper = getOpenHelper(context);
			db = openHelper.getReadableDatabase();
			
			cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
			
			if (cursor == null) {
				return null;
			} else if (!cursor.moveToFirst()) {
				return null;
			} else {
				return Databases.toInstance(cursor, clazz);
			}
		} finally {
			// Closing goes cursor, then database, then helper, the reverse of opening; it runs
			// after the entity has already been built from the cursor.
			Closeables.close(cursor);
			Closeables.close(db);
			Closeables.close(openHelper);
		}
	}
	
	protected T findFirstByField(String colName, int value) {
		Check.notEmpty(colName);
		
		// Builds a single-placeholder equality test: colName "age" and value 42 give selection
		// "age=?" with args {"42"}. The column name is concatenated rather than bound, so it must
		// name a real column.
		return findFirst(colName + "=?", new String[] {Integer.toString(value)});
	}
	
	protected T findFirstByField(String colName, long value) {
		Check.notEmpty(colName);
		
		return findFirst(colName + "=?", new String[] {Long.toString(value)});
	}
	
	protected T findFirstByField(String colName, String value) {
		Check.notEmpty(colName);
		
		return findFirst(colName + "=?", new String[] {value});
	}
	
	protected T findFirstByField(String colName, boolean value) {
		Check.notEmpty(colName);
		
		// Booleans are matched as the text "1" or "0", the integer form SQLite stores them in.
		return findFirst(colName + "=?", new String[] {value ? "1" : "0"});
	}
	
	public final T findByRowId(long rowId) {
		// Check.positive guards the id before any query, so zero and negative ids never reach the
		// database.
		Check.positive(rowId);
		
		return findFirstByField("_id", rowId);
	}

	/**
	 * Returns null, not an empty list, when the cursor is null or nothing matches; otherwise
	 * Cursors.toList maps every row.
	 */
	protected List<T> findAll(String selection, String[] selectionArgs, String orderBy) {
		SQLiteOpenHelper openHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			openHelper = getOpenHelper(context);
			db = openHelper.getReadableDatabase();
			
			cursor = db.query(tableName, columns, selection, selectionArgs, null, null, orderBy);
			
			if (cursor == null) {
				return null;
			} else if (!cursor.moveToFirst()) {
				return null;
			} else {
				return Cursors.toList(cursor, clazz);
			}
		} finally {
			Closeables.close(cursor);
			Closeables.close(db);
			Closeables.close(openHelper);
		}
	}
	
	public final int countAll() {
		return countAll(null);
	}
	
	protected final int countAll(String where) {
		SQLiteOpenHelper openHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			openHelper = getOpenHelper(context);
			db = openHelper.getReadableDatabase();
			
			// A null or empty where counts the whole table. A non-empty where is appended raw with
			// no bound arguments, so values must already be in the text: where "done=1" on table
			// tasks gives SELECT COUNT (*) FROM tasks WHERE done=1.
			String query = "SELECT COUNT (*) FROM " + tableName;
			if (!Strings.isEmpty(where)) {
				query += " WHERE " + where;
			}
			
			cursor = db.rawQuery(query, null);
			if (cursor == null) {
				return 0;
			} else if (!cursor.moveToFirst()) {
				return 0;
			} else {
				// COUNT returns a single row, so column 0 holds the total; the zero branches above
				// cover only a null or empty cursor.
				return cursor.getInt(0);
			}
			
		} finally {
			Closeables.close(cursor);
			Closeables.close(db);
			Closeables.close(openHelper);
		}
	}
	
	public long create(T entity) {
		Check.notNull(entity);
		
		SQLiteOpenHelper openHelper = null;
		SQLiteDatabase db = null;
		
		try {
			openHelper = getOpenHelper(context);
			db = openHelper.getWritableDatabase();
			
			ContentValues values = entity.toContentValues();
			// Without _id, SQLite assigns a fresh row id, and that id is returned; a failure
			// returns -1.
			values.remove("_id");
			
			return db.insertWithOnConflict(tableName, null, values, CONFLICT_ALGO);
		} finally{
			Closeables.close(db);
			Closeables.close(openHelper);
		}
	}
	
	/**
	 * A null or empty array returns 0. Each entity is inserted with its own open and close cycle
	 * and no shared transaction, so earlier rows stay if a later one fails. The result counts the
	 * inserts that returned an id of zero or more.
	 */
	public int create(T[] entityArray) {
		if (Arrays.isEmpty(entityArray)) {
			return 0;
		} else {
			int count = 0;
			
			for (T entity : entityArray) {
				long id = create(entity);
				if (id >= 0) {
					count++;
				}
			}
			
			return count;
		}
	}
	
	protected int update(long entityId, T entity) {
		Check.positive(entityId);
		Check.notNull(entity);
		
		SQLiteOpenHelper openHelper = null;
		SQLiteDatabase db = null;
		
		try {
			openHelper = getOpenHelper(context);
			db = openHelper.getWritableDatabase();
			
			ContentValues values = entity.toContentValues();
			// _id is stripped so the update never rewrites the primary key; the target row is
			// chosen by entityId instead.
			values.remove("_id");
			
			return db.updateWithOnConflict(
					tableName, 
					values, 
					"_id = ?", 
					args(entityId), 
					CONFLICT_ALGO);
		} finally{
			Closeables.close(db);
			Closeables.close(openHelper);
		}
	}
	
	protected int update(String selection, String[] selectionArgs, ContentValues values) {
		Check.notNull(values);
		// Requires at least one column to set.
		Check.positive(values.size());
		
		SQLiteOpenHelper openHelper = null;
		SQLiteDatabase db = null;
		
		try {
			openHelper = getOpenHelper(getContext());
			db = openHelper.getWritableDatabase();
			
			// This mutates the caller's ContentValues: the _id key is gone after the call.
			values.remove("_id");
			
			return db.updateWithOnConflict(tableName, values, selection, selectionArgs, CONFLICT_ALGO);
		} finally {
			Closeables.close(db);
			Closeables.close(openHelper);
		}
	}
	
	protected int delete(long entityId) {
		Check.positive(entityId);
		
		SQLiteOpenHelper openHelper = null;
		SQLiteDatabase db = null;
		
		try {
			openHelper = getOpenHelper(context);
			db = openHelper.getWritableDatabase();
			
			return db.delete(tableName, "_id = ?", args(entityId));
		} finally {
			Closeables.close(db);
			Closeables.close(openHelper);
		}
	}
	
	public final int deleteAll() {
		Check.notNull(context);
		
		SQLiteOpenHelper openHelper = null;
		SQLiteDatabase db = null;
		
		try {
			openHelper = getOpenHelper(context);
			db = openHelper.getWritableDatabase();
			
			// A where clause of "1" deletes every row and still returns the number removed.
			return db.delete(tableName, "1", null);
		} finally {
			Closeables.close(db);
			Closeables.close(openHelper);
		}
	}

	/* ***************************
	 * 
	 *        Args Helpers
	 * 
	 *****************************/
	protected final String[] args(int arg) {
		// These helpers do the same conversions as Args.of and can be called directly as args(...)
		// from subclasses.
		return new String[]{String.valueOf(arg)};
	}
	
	protected final String[] args(int arg1, int arg2) {
		return new String[]{String.valueOf(arg1), String.valueOf(arg2)};
	}
	
	protected final String[] args(int arg1, long arg2) {
		return new String[]{String.valueOf(arg1), String.valueOf(arg2)};
	}
	
	protected final String[] args(int arg1, String arg2) {
		return new String[]{String.valueOf(arg1), arg2};
	}
	
	protected final String[] args(long arg) {
		return new String[]{String.valueOf(arg)};
	}
	
	protected final String[] args(long arg1, long arg2) {
		return new String[]{String.valueOf(arg1), String.valueOf(arg2)};
	}
	
	protected final String[] args(long arg1, int arg2) {
		return new String[]{String.valueOf(arg1), String.valueOf(arg2)};
	}
	
	protected final String[] args(long arg1, String arg2) {
		return new String[]{String.valueOf(arg1), arg2};
	}
	
	protected final String[] args(String arg) {
		return new String[]{arg};
	}
	
	protected final String[] args(String arg1, int arg2) {
		return new String[]{arg1, String.valueOf(arg2)};
	}
	
	protected final String[] args(String arg1, long arg2) {
		return new String[]{arg1, String.valueOf(arg2)};
	}
	
	protected final String[] args(String arg1, String arg2) {
		return new String[]{arg1, arg2};
	}
}
