/*
 * Multiset of ints backed by an ArrayList of boxed Integers in insertion order. Duplicates are
 * kept, remove takes out only the first matching occurrence, and removeAll removes one occurrence
 * per element of the other bag, so counts subtract.
 */
package com.zalvonex.android.core.collections;

import com.zalvonex.android.core.Check;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Unlike "Set", allows multiple instances of the same element.
 */
public class IntegerBag {

    private final ArrayList<Integer> items;

    public IntegerBag() {
        items = new ArrayList<Integer>();
    }

    public IntegerBag(final IntegerBag original) {
        items = new ArrayList<Integer>();
        Check.notNull(original);
        // Elements are copied into a new list, so later changes to either bag do not affect the
        // other.
        for (final Integer i : original.items) {
            if (i == null) {
                throw new IllegalStateException("Null element found");
            }
            items.add(i);
        }
    }

    public IntegerBag(final int[] list) {
        items = new ArrayList<Integer>();
        // A null array gives an empty bag.
        if (list != null) {
            for (final int i : list) {
                items.add(Integer.valueOf(i));
            }
        }
    }

    public void add(final int item) {
        items.add(Integer.valueOf(item));
    }

    public void remove(final int item) {
        Check.notNull(item);
        final Iterator<Integer> iterator = items.iterator();
        while (iterator.hasNext()) {
            final Integer i = iterator.next();
            if (i == null) {
                throw new IllegalStateException("Null element found");
            }
            if (item == i.intValue()) {
                iterator.remove();
                // Stopping after one match keeps other duplicates: [2, 5, 2] after remove(2) is
                // [5, 2].
                break;
            }
        }
    }

    public void removeAll(final IntegerBag bag) {
        if ((bag != null) && (bag.size() != 0)) {
            // Example: [1, 1, 2] minus [1, 3] leaves [1, 2]; values absent here, such as 3, change
            // nothing.
            for (final Integer item : bag.items) {
                if (item == null) {
                    throw new IllegalStateException("Null element found");
                }
                remove(item.intValue());
            }
        }
    }

    public int size() {
        return items.size();
    }

}
