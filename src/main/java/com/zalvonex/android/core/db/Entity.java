/*
 * Base class for persisted objects that carry a long row id in the "_id" column. toContentValues
 * writes that id first, then uses reflection to turn each @Column field into a ContentValues entry
 * keyed by the annotation value. Types are encoded the same way Databases.toInstance reads them
 * back: enum by name, Date as its millisecond time, BigDecimal as plain text.
 */
package com.zalvonex.android.core.db;

import android.content.ContentValues;

import com.zalvonex.android.core.reflection.Classes;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A base entity that provides an integer key for the object that is mapped to
 * the <code>_id</code> column of the matching table.
 */
public abstract class Entity
{
    // Constants ===============================================================

    public static final String ROW_ID = "_id";

    // Row id index ============================================================

    @Column(ROW_ID)
    private long rowId;

    // Accessors ===============================================================

    public final long getRowId() {
        // This is final, so subclasses cannot change how the key is read.
        return rowId;
    } // end getRowId()

    /**
     * This is protected, so only subclasses and same-package code can assign the key.
     */
    protected void setRowId(long rowId) {
        this.rowId = rowId;
    } // end setRowId()

    // Database routines =======================================================

    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();

        // The key is put before any other field, so the result always contains "_id", even for a
        // subclass with no other columns.
        values.put(ROW_ID, rowId);

        try {
            Class<?> type = getClass();

            Field[] declaredFields = Classes.getDeclaredFields(type);

            for (Field field : declaredFields) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    Class<?> fieldType = field.getType();
                    field.setAccessible(true);
                    // isAssignableFrom with a primitive class is true only for that exact
                    // primitive, so this works as an exact type test.
                    if (int.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), field.getInt(this));
                    } else if (Integer.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), (Integer) field.get(this));
                    } else if (long.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), field.getLong(this));
                    } else if (Long.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), (Long) field.get(this));
                    } else if (float.class.isAssignableFrom(fieldType)) {
                        // Float is handled here; Databases.toInstance has no float branch, so a
                        // float column is only written through this method.
                        values.put(column.value(), field.getFloat(this));
                    } else if (Float.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), (Float) field.get(this));
                    } else if (double.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), field.getDouble(this));
                    } else if (Double.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), (Double) field.get(this));
                    } else if (boolean.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), field.getBoolean(this));
                    } else if (Boolean.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), (Boolean) field.get(this));
                    } else if (String.class.isAssignableFrom(fieldType)) {
                        values.put(column.value(), (String) field.get(this));
                    } else if (fieldType.isEnum()) {
                        Enum<?> fieldEnum = (Enum<?>) field.get(this);
                        String enumName = fieldEnum == null ? null : fieldEnum.name();
                        values.put(column.value(), enumName);
                    } else if (Date.class.isAssignableFrom(fieldType)) {
                        Date value = (Date) field.get(this);
                        // A Date is stored as getTime(); for example, new Date(1000) stores 1000L.
                        // Null stays null.
                        values.put(column.value(), value == null ? null : value.getTime());
                    } else if (BigDecimal.class.isAssignableFrom(fieldType)) {
                        BigDecimal value = (BigDecimal) field.get(this);
                        // toPlainString avoids exponent notation; for example, new
                        // BigDecimal("1E+3") is stored as "1000", which new BigDecimal parses back
                        // to the same value.
                        values.put(column.value(), value == null ? null : value.toPlainString());
                    } else {
                        // One unsupported annotated field aborts the whole conversion.
                        throw new RuntimeException(
                            "Unsupported entity field class: " +
                            fieldType);
                    } // end if
                } // end if
            } // end foreach

            return values;
        } catch (IllegalAccessException ex) {
            // The access failure is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(ex);
        } // end try/catch
    } // end toContentValues()

} // end class
