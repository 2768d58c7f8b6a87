/*
 * Null-tolerant helpers for enum values: identity comparison and position lookup.
 */
package com.zalvonex.android.core;

public final class Enums {

	private Enums() {
	}
	
	public static <T extends Enum<T>> boolean same(Enum<T> value1, Enum<T> value2) {
		boolean result = true;
		
		if (value1 == null && value2 == null) {
			result = true;
		} else if (value1 != null && value2 != null) {
			// Enum constants are singletons, so comparing references is enough. Two nulls count as
			// the same.
			if (value1 != value2) {
				result = false;
			}
		} else {
			result = false;
		}
	
		return result;
	}

	public static <T extends Enum<T>> int indexOf(Class<T> clazz, T value) {
		Check.notNull(clazz);
		
		if (value != null) {
			// The index is the position in declaration order, which matches ordinal(). A null
			// value or one not found gives -1.
			T[] values = clazz.getEnumConstants();
			for (int i = 0; i < values.length; i++) {
				if (value == values[i]) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

}
