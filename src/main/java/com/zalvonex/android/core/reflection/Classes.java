package com.zalvonex.android.core.reflection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Classes {
    private Classes() {}

    /**
     * The declared fields of the class and all its superclasses, superclass fields first and
     * each class's fields in declaration order, so repeated calls give the same order.
     */
    public static Field[] getDeclaredFields(final Class<?> type) {
        final List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(c);
        }
        Collections.reverse(hierarchy);

        final List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : hierarchy) {
            Collections.addAll(fields, c.getDeclaredFields());
        }
        return fields.toArray(new Field[0]);
    }
}
