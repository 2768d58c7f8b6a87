/*
 * Runtime assertions that throw RuntimeException when a condition fails, all gated by the ENABLED
 * constant, which is true.
 */
package com.zalvonex.android.core;

public final class Assert {

	private static final boolean ENABLED = true;
	
	private Assert() {
	}
	
	public static void notNull(Object object, String message) {
		// The message is validated before the enabled test, so an empty message throws
		// IllegalArgumentException even when the object is non-null.
		Check.notEmpty(message);
		
		if (isEnabled()) {
			if (object == null) {
				throw new RuntimeException("Assertion failed, object was null: " + message);
			}
		}
	}

	public static void notEmpty(String text, String message) {
		Check.notEmpty(message);
		
		if (isEnabled()) {
			if (text == null || text.length() == 0) {
				throw new RuntimeException("Assertion failed, text was empty: " + message);
			}
		}
	}

	public static void equals(int one, int two) {
		if (isEnabled()) {
			if (one != two) {
				throw new RuntimeException("Assertion failed, not equals, one: " + one + ", two: " + two);
			}
		}
	}
	
	private static boolean isEnabled() {
		return ENABLED;
	}
	
}
