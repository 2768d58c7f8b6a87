/*
 * Converts numbers with String.valueOf and keeps values in argument order, so of(3, "x") yields
 * {"3", "x"} to fill the first and second ? of a selection in turn. String values pass through
 * unchanged, null included.
 */
package com.zalvonex.android.core.db;

/**
 * Utility class for creating the String[] required to pass 
 * as arguments for SQLite queries. All methods in this
 * class are stateless and threadsafe.
 */
public final class Args {
	
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private Args() {
	}
	
	
	/* ***************************
	 * 
	 *         Methods
	 * 
	 ****************************/
	public static String[] of(int arg) {
		return new String[]{String.valueOf(arg)};
	}
	
	public static String[] of(int arg1, int arg2) {
		return new String[]{String.valueOf(arg1), String.valueOf(arg2)};
	}
	
	public static String[] of(int arg1, long arg2) {
		return new String[]{String.valueOf(arg1), String.valueOf(arg2)};
	}
	
	public static String[] of(int arg1, String arg2) {
		return new String[]{String.valueOf(arg1), arg2};
	}
	
	public static String[] of(long arg) {
		return new String[]{String.valueOf(arg)};
	}
	
	public static String[] of(long arg1, long arg2) {
		return new String[]{String.valueOf(arg1), String.valueOf(arg2)};
	}
	
	public static String[] of(long arg1, int arg2) {
		return new String[]{String.valueOf(arg1), String.valueOf(arg2)};
	}
	
	public static String[] of(long arg1, String arg2) {
		return new String[]{String.valueOf(arg1), arg2};
	}
	
	public static String[] of(String arg) {
		return new String[]{arg};
	}
	
	public static String[] of(String arg1, int arg2) {
		return new String[]{arg1, String.valueOf(arg2)};
	}
	
	public static String[] of(String arg1, long arg2) {
		return new String[]{arg1, String.valueOf(arg2)};
	}
	
	public static String[] of(String arg1, String arg2) {
		return new String[]{arg1, arg2};
	}
	
	/**
	 * The only three-value overload, and it takes Strings only; numbers must be converted before
	 * calling it.
	 */
	public static String[] of(String arg1, String arg2, String arg3) {
		return new String[]{arg1, arg2, arg3};
	}
}
