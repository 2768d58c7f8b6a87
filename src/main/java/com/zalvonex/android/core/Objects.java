package com.zalvonex.android.core;

public final class Objects {
    private Objects() {}

    /**
     * Can be used for deep equality check when the object class is already known and has equals
     * method.
     */
    public static boolean equals(final Object one, final Object two) {
        return (one != null) && (two != null) && one.equals(two);
    }

    public static boolean bothOrNoneNull(final Object obj1, final Object obj2) {
        return Booleans.bothOrNone((obj1 == null), (obj2 == null));
    }
}
