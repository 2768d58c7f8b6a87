/*
 * Recycles a TypedArray if one is given, skipping null and swallowing any exception the recycle
 * call throws.
 */
package com.zalvonex.android.core;

import android.content.res.TypedArray;

public final class TypedArrays {

    private TypedArrays() {
        // Prevent instantiation
    }

    public static void recycle(final TypedArray array) {
        if (array != null) {
            try {
                array.recycle();
            } catch (final Exception ex) {
                // OK
            }
        }
    }

}
