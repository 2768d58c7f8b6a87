/*
 * Writes optional values into ContentValues. A null value removes the key instead of storing a
 * null, except in the Boolean overload that takes a default. int arrays are stored as a single
 * comma-joined string. Every overload rejects a null container or an empty name before writing.
 */
package com.zalvonex.android.core;

import android.content.ContentValues;

public final class ContentValuesHelper {

	private static final char SEPARATOR = ',';
	
	private ContentValuesHelper() {
	}
	
	public static void put(ContentValues contentValues, String name, String value) {
		Check.notNull(contentValues);
		Check.notEmpty(name);
		
		if (value == null) {
			// Null clears any earlier value for this key rather than adding a null entry.
			contentValues.remove(name);
		} else {
			contentValues.put(name, value);
		}
	}

	public static void put(ContentValues contentValues, String name, Integer value) {
		Check.notNull(contentValues);
		Check.notEmpty(name);
		
		if (value == null) {
			contentValues.remove(name);
		} else {
			contentValues.put(name, value);
		}
	}

	public static void put(ContentValues contentValues, String name, Long value) {
		Check.notNull(contentValues);
		Check.notEmpty(name);
		
		if (value == null) {
			contentValues.remove(name);
		} else {
			contentValues.put(name, value);
		}
	}

	public static void put(ContentValues contentValues, String name, Boolean value) {
		Check.notNull(contentValues);
		Check.notEmpty(name);
		
		if (value == null) {
			contentValues.remove(name);
		} else {
			contentValues.put(name, value);
		}
	}

	public static void put(ContentValues contentValues, String name, Boolean value, boolean defaultValue) {
		Check.notNull(contentValues);
		Check.notEmpty(name);
		
		if (value == null) {
			// Here null is replaced by the default, so the key is always present after the call.
			contentValues.put(name, defaultValue);
		} else {
			contentValues.put(name, value);
		}
	}

	public static void put(ContentValues contentValues, String name, int[] values) {
		Check.notNull(contentValues);
		Check.notEmpty(name);
		
		if (values == null) {
			contentValues.remove(name);
		} else {
			// The stored form is comma-separated, so [3, 1, 4] becomes "3,1,4" and an empty array
			// becomes an empty string. Reading it back with Arrays.toIntArray needs "," as the
			// separator, not its ";" default.
			contentValues.put(name, join(values));
		}
	}
	

	private static String join(int[] values) {
		String result;
		
		if (values == null) {
			result = null;
		} else if (values.length == 0) {
			result = "";
		} else if (values.length == 1) {
			result = String.valueOf(values[0]);
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(values[0]);
			for (int i = 1; i < values.length; i++) {
				builder.append(SEPARATOR);
				builder.append(values[i]);
			}
			result = builder.toString();
		}
		
		return result;
	}
	
}
