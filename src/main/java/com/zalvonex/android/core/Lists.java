package com.zalvonex.android.core;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Lists {
    private Lists() {}

    public static boolean isEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Returns the list itself, or an immutable empty list for null. */
    public static <T> List<T> safe(final List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }
}
