/*
 * Static helpers for SQLite access: selection-argument arrays, a quiet transaction end, and
 * reflection over fields marked with @Column. getColumns lists column names. toInstance fills an
 * object from the current cursor row. toContentValues does the reverse for insert. getColumns and
 * toInstance both walk Classes.getDeclaredFields for the class and count only @Column fields. A
 * projection built from getColumns therefore lines up column by column with what toInstance reads.
 * Each supported Java type has a fixed storage form: enum as its name, int[] as comma-separated
 * text, Date as a long, BigDecimal as text.
 */
package com.zalvonex.android.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvonex.android.core.Arrays;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.ContentValuesHelper;
import com.zalvonex.android.core.Strings;
import com.zalvonex.android.core.reflection.Classes;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Databases
{
    // Non-Instantiable ========================================================

    private Databases() {}

    // Arguments ================================================================

    public static String[] args(int value) {
        // Selection arguments for SQLiteDatabase queries are strings, so numbers are converted
        // with String.valueOf; for example, args(42) gives {"42"}.
        return new String[] {String.valueOf(value)};
    }

    public static String[] args(int value1, int value2) {
        return new String[] {String.valueOf(value1), String.valueOf(value2)};
    }

    public static String[] args(long value) {
        return new String[] {String.valueOf(value)};
    }

    public static String[] args(long value1, long value2) {
        return new String[] {String.valueOf(value1), String.valueOf(value2)};
    }

    /**
     * The value goes into the array unchanged, including null.
     */
    public static String[] args(String value) {
        return new String[] {value};
    }

    public static String[] args(long value1, String value2) {
        return new String[] {String.valueOf(value1), value2};
    }

    // Transactions ============================================================

    /**
     * End the current transaction, if any, using the simple 'rollback if not
     * explicitly commited' technique. Errors while ending are ignored.
     */
    public static void endTransaction(SQLiteDatabase db)
    {
        // Nothing happens for a null or closed database, or when no transaction is open. Ending a
        // transaction that was not marked successful rolls it back.
        if (db != null && db.isOpen() && db.inTransaction()) {
            try {
                // Any exception is swallowed, so a call from a finally block cannot replace the
                // exception that is already in flight.
                db.endTransaction();
            } catch (Exception e) {
            } // end try/catch
        } // end if
    } // end endTransaction()

    // Columns ==================================================================

    /**
     * Get the columns fields of a class made with the {@link Column} annotation.
     */
    public static String[] getColumns(Class<?> entity)
    {
        // A null class fails here, before any reflection.
        Check.notNull(entity);

        List<String> columns = new ArrayList<String>();

        // Names come out in the order of this array, which is also the order toInstance reads
        // columns in.
        Field[] declaredFields = Classes.getDeclaredFields(entity);
        for (Field field : declaredFields) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                // The annotation value is the column name. Duplicates are kept as they are.
                columns.add(column.value());
            } // end if
        } // end for

        return columns.toArray(new String[0]);
    } // end getColumns()

    // Instances ===============================================================

    /**
     * Create an instance from the current row of this cursor. The
     * {@link Column} fields are read in declaration order, so they must match
     * the order of the cursor's columns.
     */
    public static <T> T toInstance(Cursor cursor, Class<T> type)
    {
        // Both arguments must be non-null. The cursor must already be positioned on a row.
        Check.notNull(cursor);
        Check.notNull(type);

        try {
            // This needs an accessible no-argument constructor; an InstantiationException is
            // reported below as a missing default constructor.
            T instance = type.newInstance();

            Field[] declaredFields = Classes.getDeclaredFields(type);

            // The index advances once per @Column field and ignores cursor column names; for
            // example, fields a (@Column), b (plain), c (@Column) read cursor columns 0 and 1.
            int columnIndex = 0;

            for (Field field : declaredFields) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    Class<?> fieldType = field.getType();
                    // This lets private fields be written.
                    field.setAccessible(true);
                    if (Integer.class.isAssignableFrom(fieldType) ||
                        int.class.equals(fieldType))
                    {
                        // SQL NULL becomes null only for an Integer field, because a primitive int
                        // field cannot hold null; an int field falls through to getInt.
                        field.set(instance, cursor.isNull(columnIndex) && !fieldType.isPrimitive() ? null
                            : cursor.getInt(columnIndex));
                        columnIndex++;
                    } else if (Double.class.isAssignableFrom(fieldType) ||
                               double.class.equals(fieldType))
                    {
                        field.set(instance, cursor.isNull(columnIndex) && !fieldType.isPrimitive() ? null
                            : cursor.getDouble(columnIndex));
                        columnIndex++;
                    } else if (Long.class.isAssignableFrom(fieldType) ||
                               long.class.equals(fieldType))
                    {
                        field.set(instance, cursor.isNull(columnIndex) && !fieldType.isPrimitive() ? null
                            : cursor.getLong(columnIndex));
                        columnIndex++;
                    } else if (String.class.isAssignableFrom(fieldType)) {
                        field.set(instance, cursor.isNull(columnIndex) ? null
                            : cursor.getString(columnIndex));
                        columnIndex++;
                    } else if (Boolean.class.isAssignableFrom(fieldType) ||
                               boolean.class.equals(fieldType))
                    {
                        // Any positive stored integer maps to true; 0 and negative values map to
                        // false.
                        field.set(instance, cursor.getInt(columnIndex) > 0);
                        columnIndex++;
                    } else if (fieldType.isEnum()) {
                        // The enum is stored as its constant name; getEnum gives null for SQL NULL
                        // or an unknown name.
                        Enum<?> fieldEnum = getEnum(cursor, columnIndex,
                            (Class<Enum<?>>) fieldType);
                        field.set(instance, fieldEnum);
                        columnIndex++;
                    } else if (int[].class.isAssignableFrom(fieldType)) {
                        // SQL NULL and an empty string both yield a null array.
                        if (cursor.isNull(columnIndex)) {
                            field.set(instance, null);
                            columnIndex++;
                        } else {
                            String values = cursor.getString(columnIndex);
                            if (Strings.isEmpty(values)) {
                                field.set(instance, null);
                                columnIndex++;
                            } else {
                                // The text is split with Arrays.toIntArray using "," as the
                                // separator; for example, "1,2,3" gives {1, 2, 3}.
                                int[] intValues = Arrays.toIntArray(values, ",");
                                field.set(instance, intValues);
                                columnIndex++;
                            } // end if
                        } // end if
                    } else if (Date.class.isAssignableFrom(fieldType))
                    {
                        // The date is stored as a long passed to the Date constructor
                        // (milliseconds since the epoch); for example, 0 gives new Date(0).
                        Long value = cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
                        field.set(instance, value == null ? null : new Date(value));
                        columnIndex++;
                    } else if (BigDecimal.class.isAssignableFrom(fieldType)) {
                        String value = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
                        // The decimal is stored as text. Text that new BigDecimal cannot parse
                        // throws NumberFormatException out of this method.
                        field.set(instance, value == null ? null : new BigDecimal(value));
                        columnIndex++;
                    } else {
                        // One unsupported annotated field aborts the whole mapping.
                        throw new RuntimeException("Unhandled type: " +
                            fieldType);
                    } // end if
                } // end if
            } // end foreach

            // The hook runs only after every column field has been set.
            if (instance instanceof InstantiationAware) {
                ((InstantiationAware) instance).afterInstantiated();
            } // end if

            return instance;
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } catch (InstantiationException ex) {
            throw new RuntimeException("The class has no default constructor: " + type);
        } // end try/catch
    } // end toInstance()

    /**
     * Convert an instance into content values ready for insert. Only fields
     * annotated with the {@link Column} annotation are included.
     */
    @Deprecated
    public static <T> ContentValues toContentValues(T instance)
    {
        // The instance must be non-null. Its runtime class decides which fields are read.
        Check.notNull(instance);

        try {
            ContentValues contentValues = new ContentValues();

            Class<?> type = instance.getClass();

            Field[] declaredFields = Classes.getDeclaredFields(type);

            for (Field field : declaredFields) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    Class<?> fieldType = field.getType();
                    field.setAccessible(true);
                    // Primitive types are tested with equals before the wrapper branches. The
                    // wrapper branches cast get(), which may be null and is then stored as null.
                    if (int.class.equals(fieldType)) {
                        contentValues.put(column.value(), field.getInt(instance));
                    } else if (Integer.class.isAssignableFrom(fieldType)) {
                        contentValues.put(column.value(), (Integer) field.get(instance));
                    } else if (double.class.equals(fieldType)) {
                        contentValues.put(column.value(), field.getDouble(instance));
                    } else if (Double.class.isAssignableFrom(fieldType)) {
                        contentValues.put(column.value(), (Double) field.get(instance));
                    } else if (long.class.equals(fieldType)) {
                        contentValues.put(column.value(), field.getLong(instance));
                    } else if (Long.class.isAssignableFrom(fieldType)) {
                        contentValues.put(column.value(), (Long) field.get(instance));
                    } else if (String.class.isAssignableFrom(fieldType)) {
                        contentValues.put(column.value(), (String) field.get(instance));
                    } else if (boolean.class.equals(fieldType)) {
                        contentValues.put(column.value(), field.getBoolean(instance));
                    } else if (Boolean.class.isAssignableFrom(fieldType)) {
                        contentValues.put(column.value(), (Boolean) field.get(instance));
                    } else if (fieldType.isEnum()) {
                        Enum<?> fieldEnum = (Enum<?>) field.get(instance);
                        // An enum is written by name, matching how getEnum reads it back; a null
                        // enum stores null.
                        String enumName = fieldEnum == null ? null : fieldEnum.name();
                        contentValues.put(column.value(), enumName);
                    } else if (int[].class.isAssignableFrom(fieldType)) {
                        Object objectValue = field.get(instance);
                        // A null array leaves the key out of the values rather than storing null.
                        if (objectValue == null) {
                            contentValues.remove(column.value());
                        } else {
                            int[] intValues = (int[]) objectValue;
                            ContentValuesHelper.put(contentValues, column.value(), intValues);
                        } // end if
                    } else {
                        // An unsupported annotated field aborts the whole conversion.
                        throw new RuntimeException("Unhandled type: " +
                            fieldType);
                    } // end if
                } // end if
            } // end foreach

            return contentValues;
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } // end try/catch
    } // end toContentValues()

    // Implementation ==========================================================

    private static <T extends Enum<?>> T getEnum(Cursor cursor, int columnIndex, Class<T> enumType)
    {
        // The caller must pass an enum class.
        Check.that(enumType.isEnum());

        // SQL NULL comes back as null and skips the search.
        String value = cursor.getString(columnIndex);
        if (value != null) {
            // This is a linear, case-sensitive match on name() against each constant.
            for (Enum<?> enumValue : enumType.getEnumConstants()) {
                if (value.equals(enumValue.name())) {
                    return (T) enumValue;
                } // end if
            } // end foreach

            // An unmatched name gives null, the same as a NULL column.
            return null;
        } else {
            return null;
        } // end if
    } // end getEnum()
}
