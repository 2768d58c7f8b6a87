/*
 * Exposes one entity table as a ContentProvider under a single content URI built from the
 * authority and the base path. The constructor derives the table and columns from the entity
 * class. onCreate obtains the helper that all later calls use, so no operation works before it
 * runs. Each call first checks that the incoming URI equals the provider's own. Bulk inserts,
 * updates and deletes run in transactions, and writes that succeed notify the content resolver so
 * cursors registered on the URI can refresh.
 */
package com.zalvonex.android.core.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.zalvonex.android.core.Check;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class AbstractTableProvider<T extends Entity> extends ContentProvider {

	/* ***************************
	 * 
	 *        Constants
	 * 
	 *****************************/
	private static final String TAG = AbstractTableProvider.class.getSimpleName();
	
	/* ***************************
	 * 
	 *         Instance
	 * 
	 *****************************/
	private final String[] columns;
	/**
	 * Lookup set for checkColumns; matching is exact and case-sensitive.
	 */
	private final Set<String> columnSet;
	private final String table;
	private final String authority;
	private final String baseUrl;
	/**
	 * The only URI accepted; any other, including a per-row URI such as .../items/5, fails
	 * checkUri.
	 */
	private final Uri uri;
	/**
	 * Set in onCreate and kept for the provider's lifetime; no method here closes it.
	 */
	private SQLiteOpenHelper helper;
	
	/* ***************************
	 * 
	 *         Methods
	 * 
	 *****************************/
	public AbstractTableProvider(Class<T> clazz, String authority, String baseUrl) {
		Check.notNull(clazz);
		Check.notEmpty(authority);
		Check.notEmpty(baseUrl);
		
		this.columns = Databases.getColumns(clazz);
		this.columnSet = new HashSet<String>(Arrays.asList(columns));
		this.table = Tables.getName(clazz);
		this.authority = authority;
		this.baseUrl = baseUrl;
		this.uri = Uri.parse("content://" + authority + "/" + baseUrl);
	}
	
	protected abstract SQLiteOpenHelper createHelper(Context context);
	
	@Override
	public boolean onCreate() {
		helper = createHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME types are declared, so every URI reports null.
		return null;
	}

	@Override
	public Cursor query(
			Uri uri, 
			String[] projection, 
			String selection, 
			String[] selectionArgs, 
			String sortOrder) {
		
		checkUri(uri);
		// The projection must be non-null and hold only known columns or count(*); selection and
		// sortOrder pass through unchecked.
		checkColumns(projection);
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(table);
		
		final SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Registering the URI lets the notifyChange calls in insert, update and delete reach
		// holders of this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkUri(uri);
		Check.notNull(values);
		
		values.remove("_id");
		
		SQLiteDatabase db = helper.getWritableDatabase();
		long rowId = db.insert(table, null, values);
		if (rowId < 0) {
			return null;
		} else {
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.parse("content://" + authority + "/" + baseUrl + "/" + rowId);
		}
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		int count = 0;
		
		checkUri(uri);
		Check.notNull(valuesArray);
		
		// An empty array does nothing and returns 0.
		if (valuesArray.length == 0) {
			
		} else {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.beginTransaction();
				
				for (ContentValues values : valuesArray) {
					if (values != null) {
						values.remove("_id");
						long rowId = db.insert(table, null, values);
						if (rowId > 0) {
							count++;
						}
					}
				}
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TAG, "Could not complete the bulk insert", e);
				count = 0;
			} finally {
				// Ending a transaction that was never marked successful rolls it back. db stays
				// null if getWritableDatabase throws.
				if (db != null) {
					db.endTransaction();
				}
			}
		}
		
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		checkUri(uri);
		Check.notNull(values);
		values.remove("_id");
		
		int count = 0;
		SQLiteDatabase db = null;
		
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			count = db.update(table, values, selection, selectionArgs);
			if (count < 0) {
				return -1;
			} else {
				db.setTransactionSuccessful();
			}
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		
		// The notification is sent even when zero rows changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		checkUri(uri);
		
		int count = 0;
		SQLiteDatabase db = null;
		
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			
			// A null selection becomes "1", so all rows are deleted and counted.
			count = db.delete(table, (selection != null) ? selection : "1", selectionArgs);
			
			getContext().getContentResolver().notifyChange(uri, null);
			
			// Reset auto-increment counter whenever deleting all
			if (selection == null) {
				// The reset runs only for a null selection, not for an explicit "1". If no table
				// in the database uses AUTOINCREMENT, SQLITE_SEQUENCE does not exist. This
				// statement then throws, and the catch rolls the whole delete back and returns 0.
				db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = ?", new String[] {table});
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "Could not complete the delete", e);
			count = 0;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		
		return count;
	}

	
	/* ***************************
	 * 
	 *         Helpers
	 * 
	 *****************************/
	private void checkUri(Uri uri) {
		// Uri.equals compares the full string form, so a trailing slash or a query parameter makes
		// a URI unequal.
		Check.that(this.uri.equals(uri));
	}
	
	private void checkColumns(String[] projection) {
		Check.notNull(projection);
		
		for (String col : projection) {
			Check.notEmpty(col);
			
			boolean containsColumn = 
					col.toLowerCase(Locale.ENGLISH).equals("count(*)") || 
					columnSet.contains(col);
			
			if (!containsColumn) {
				throw new IllegalArgumentException("Unknown column in projection: " + col);
			}
		}
	}
}
