/*
 * Typed writers and readers for SharedPreferences. The put overloads only stage values on an
 * editor the caller owns, so nothing is saved until the caller commits or applies that editor.
 * Overloads taking a String, a boxed number or an enum write nothing for null, which leaves any
 * earlier value for the key in place instead of removing it. Enums are stored by constant name and
 * read back by matching that name against the class's constants.
 */
package com.zalvonex.android.core;

import android.content.SharedPreferences;

public final class Preferences {
    private Preferences() {}

    public static void put(final SharedPreferences.Editor editor, final String key, final String value) {
        Check.notNull(editor);
        Check.notNull(key);

        if (value != null) {
            editor.putString(key, value);
        }
    }

    public static void put(final SharedPreferences.Editor editor, final String key, final boolean value) {
        Check.notNull(editor);
        Check.notNull(key);

        editor.putBoolean(key, value);
    }

    public static void put(final SharedPreferences.Editor editor, final String key, int value) {
        Check.notNull(editor);
        Check.notNull(key);

        editor.putInt(key, value);
    }

    public static void put(final SharedPreferences.Editor editor, final String key, final Integer value) {
        Check.notNull(editor);
        Check.notNull(key);

        if (value != null) {
            editor.putInt(key, value.intValue());
        }
    }

    public static void put(final SharedPreferences.Editor editor, final String key, long value) {
        Check.notNull(editor);
        Check.notNull(key);

        editor.putLong(key, value);
    }

    public static void put(final SharedPreferences.Editor editor, final String key, final Long value) {
        Check.notNull(editor);
        Check.notNull(key);

        if (value != null) {
            editor.putLong(key, value.longValue());
        }
    }

    public static <T extends Enum<T>> void put(final SharedPreferences.Editor editor, final String key, final T value) {
        Check.notNull(editor);
        Check.notNull(key);

        if (value != null) {
            editor.putString(key, value.name());
        }
    }

    /**
     * Returns null when the key is absent, holds an empty string, or names no constant of clazz.
     * Matching against constant names is exact and case-sensitive.
     */
    public static <T extends Enum<T>> T get(final SharedPreferences prefs, final String key, final Class<T> clazz) {
        Check.notNull(prefs);
        Check.notNull(key);
        Check.notNull(clazz);

        T result = null;

        // With a null default, getString reports a missing key as null.
        String name = prefs.getString(key, null);

        if ((name != null) && (name.length() != 0)) {
            T[] values = clazz.getEnumConstants();
            for (int i = 0; i < values.length; i++) {
                T candidate = values[i];
                if (name.equals(candidate.name())) {
                    result = candidate;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Some preferences objects might throw ClassCastException when their type does not match.
     */
    public static String safeString(final SharedPreferences prefs, final String key, final String defValue) {
        Check.notNull(prefs);
        Check.notNull(key);

        String result;

        try {
            // The catch covers every exception, not just a type mismatch, so any failed read
            // yields defValue.
            result = prefs.getString(key, defValue);
        } catch (Exception e) {
            result = defValue;
        }

        return result;
    }
}
