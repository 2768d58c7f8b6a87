/*
 * Resolves the table name of an Entity subclass from its @Table annotation. It throws a
 * RuntimeException when the annotation is absent or its value is empty.
 */
package com.zalvonex.android.core.db;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;

/**
 * Routines for table management.
 */
public final class Tables
{
    // Non-Instantiable ========================================================

    private Tables() {}

    // Public Methods ==========================================================

    public static String getName(Class<? extends Entity> entity)
    {
        Check.notNull(entity);

        Table table = entity.getAnnotation(Table.class);
        // A class without @Table is rejected rather than given a default name.
        if (table == null) {
            throw new RuntimeException(
                "Invalid entity class, no @Table found: " +
                entity);
        } // end if

        String name = table.value();

        // An empty annotation value is also rejected, so callers never receive an empty name.
        if (Strings.isEmpty(name)) {
            throw new RuntimeException(
                "Invalid table name for class: " +
                entity);
        } // end if

        return table.value();
    } // end getName()

} // end class
