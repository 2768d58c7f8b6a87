/*
 * Null-aware comparisons of boxed Longs.
 */
package com.zalvonex.android.core;

public final class Longs {
    private Longs() {}

    public static boolean same(final Long one, final Long two) {
        boolean result;
        if ((one == null) && (two == null)) {
            result = true;
        } else if ((one == null) || (two == null)) {
            result = false;
        } else {
            // Tries reference equality first, then unboxes, so distinct Long objects outside the
            // small-value cache still compare equal by value.
            result = (one == two) || (one == two.longValue());
        }
        return result;
    }

    /**
     * Unlike {@link #same(Long, Long)}, returns false when both values are null.
     */
    public static boolean isEqual(final Long one, final Long two) {
        return (one != null) && one.equals(two);
    }
}
