/*
 * Read-only copy of a SparseIntArray: the constructor copies each key/value pair of the original,
 * and each mutator overridden here throws UnsupportedOperationException.
 */
package com.zalvonex.android.core;

import android.util.SparseIntArray;

public class UnmodifiableSparseIntArray extends SparseIntArray {

    public UnmodifiableSparseIntArray(final SparseIntArray original) {
        Check.notNull(original);
        for (int i = 0; i < original.size(); ++i) {
            // Goes to super.put because this class's own put always throws; later changes to the
            // original are not seen in this copy.
            super.put(original.keyAt(i), original.valueAt(i));
        }
    }

    @Override
    public void delete(int key) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable SparseIntArray");
    }

    @Override
    public void removeAt(int index) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable SparseIntArray");
    }

    @Override
    public void put(int key, int value) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable SparseIntArray");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable SparseIntArray");
    }

    @Override
    public void append(int key, int value) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable SparseIntArray");
    }

}
