package com.zalvonex.android.core;

import android.util.SparseBooleanArray;

public final class SparseBooleanArrays {
    private SparseBooleanArrays() {}

    /**
     * The keys whose value is true, joined by ";" (e.g. "0;3;7"), as read back by
     * Arrays.toIntArray. Gives "" when no key is true.
     */
    public static String asString(final SparseBooleanArray array) {
        Check.notNull(array);
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            if (array.valueAt(i)) {
                if (result.length() > 0) {
                    result.append(';');
                }
                result.append(array.keyAt(i));
            }
        }
        return result.toString();
    }
}
