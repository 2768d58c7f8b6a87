/*
 * Tests whether two booleans agree: true when both are true or both are false.
 */
package com.zalvonex.android.core;

public final class Booleans {

	private Booleans() {
	}
	
	public static boolean bothOrNone(boolean one, boolean two) {
		return (one && two) || (!one && !two);
	}

}
