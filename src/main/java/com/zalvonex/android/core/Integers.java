/*
 * Null-aware comparisons of boxed Integers.
 */
package com.zalvonex.android.core;

public final class Integers {
    private Integers() {}

    public static boolean same(final Integer one, final Integer two) {
        boolean result;
        if ((one == null) && (two == null)) {
            result = true;
        } else if ((one == null) || (two == null)) {
            result = false;
        } else {
            // Tries reference equality first, then unboxes and compares by value, so two distinct
            // Integer objects holding 1000 still count as the same.
            result = (one == two) || (one == two.intValue());
        }
        return result;
    }

    /**
     * Unlike {@link #same(Integer, Integer)}, returns false when both values are null.
     */
    public static boolean isEqual(final Integer one, final Integer two) {
        return (one != null) && one.equals(two);
    }
}
