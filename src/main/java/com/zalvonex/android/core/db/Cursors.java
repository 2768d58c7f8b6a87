/*
 * Maps cursor rows to objects of a given class through Databases.toInstance, either the first row
 * only or every row. Neither method closes the cursor; the caller must.
 */
package com.zalvonex.android.core.db;

import android.database.Cursor;

import com.zalvonex.android.core.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Cursors {

	private Cursors() {
		
	}
	
	/**
	 * Returns null for a null cursor or one with no rows.
	 */
	public static <T> T getFirst(Cursor cursor, Class<T> clazz) {
		Check.notNull(clazz);
		
		if (cursor == null) {
			return null;
		} else if (cursor.moveToFirst()) {
			return Databases.toInstance(cursor, clazz);
		} else {
			return null;
		}
	}
	
	public static <T> List<T> toList(Cursor cursor, Class<T> clazz) {
		Check.notNull(cursor);
		Check.notNull(clazz);
		
		List<T> list;
		
		if (!cursor.moveToFirst()) {
			// An empty cursor gives an immutable empty list. Rows that map to null are left out,
			// so the list can be shorter than the cursor's row count.
			list = Collections.emptyList();
		} else {
			list = new ArrayList<T>();
			
			do {
				T inst = Databases.toInstance(cursor, clazz);
				if (inst != null) {
					list.add(inst);
				}
			} while (cursor.moveToNext());
		}
		
		return list;
	}
}
