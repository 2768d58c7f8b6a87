/*
 * Conversions and arithmetic on SparseIntArray maps of int keys to int counts. They build such
 * maps from string-keyed maps or raw values, turn them back into string-keyed maps or flat arrays,
 * add two together and compare them. Most methods return null for null input and an empty result
 * for empty input. Several rely on get returning 0 for a missing key, so an absent key and a key
 * mapped to 0 behave alike.
 */
package com.zalvonex.android.core;

import android.util.SparseIntArray;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SparseIntArrays {
    private SparseIntArrays() {}

    public static SparseIntArray unmodifiable(final SparseIntArray source) {
        return new UnmodifiableSparseIntArray(source);
    }

    public static SparseIntArray fromStringMap(final Map<String, Integer> map) {
        SparseIntArray result;

        if (map == null) {
            result = null;
        } else if (map.isEmpty()) {
            result = new SparseIntArray();
        } else {
            result = new SparseIntArray();
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                String key = entry.getKey();
                Integer value = entry.getValue();
                if (!Strings.isEmpty(key) && (value != null)) {
                    // Keys must be decimal integer strings, or Integer.parseInt throws
                    // NumberFormatException. Entries with an empty key or a null value are
                    // skipped.
                    result.put(Integer.parseInt(key), value.intValue());
                }
            }
        }

        return result;
    }

    public static Map<String, Integer> toStringMap(final SparseIntArray source, final boolean ignoreZeros) {
        Map<String, Integer> result;

        if (source == null) {
            result = null;
        } else if (source.size() == 0) {
            // The empty case returns an immutable map, while the other case returns a new mutable
            // HashMap.
            result = Collections.emptyMap();
        } else {
            result = new HashMap<String, Integer>();
            for (int i = 0, size = source.size(); i < size; i++) {
                int key = source.keyAt(i);
                int value = source.valueAt(i);
                // With ignoreZeros set, zero counts are dropped, so {4: 0, 7: 2} becomes {"7": 2}.
                if ((value != 0) || !ignoreZeros) {
                    result.put(String.valueOf(key), Integer.valueOf(value));
                }
            }
        }

        return result;
    }

    /**
     * Builds a histogram of the values: {3, 1, 3} gives {1: 1, 3: 2}.
     */
    public static SparseIntArray count(final int[] values) {
        SparseIntArray result;

        if (values == null) {
            result = null;
        } else if (values.length == 0) {
            result = new SparseIntArray();
        } else {
            result = new SparseIntArray();
            for (int i = 0; i < values.length; i++) {
                int value = values[i];
                // get returns 0 for a value not seen yet, so the first occurrence needs no
                // separate branch.
                int count = result.get(value);
                count++;
                result.put(value, count);
            }
        }

        return result;
    }

    /**
     * Sums the two maps key by key into a new map and leaves both inputs unchanged; null on either
     * side gives null.
     */
    public static SparseIntArray add(final SparseIntArray first, final SparseIntArray second) {
        SparseIntArray result;

        if ((first == null) || (second == null)) {
            result = null;
        } else {
            int firstSize = first.size();
            int secondSize = second.size();

            result = new SparseIntArray();

            for (int i = 0; i < firstSize; i++) {
                int key = first.keyAt(i);
                int firstValue = first.get(key);
                int secondValue = second.get(key);
                result.put(key, firstValue + secondValue);
            }

            // This pass adds keys that only the second map has. A key whose first value is 0 gets
            // the second value, which equals the sum anyway. Example: {1: 2, 2: 5} plus {2: 1, 3:
            // 4} gives {1: 2, 2: 6, 3: 4}.
            for (int i = 0; i < secondSize; i++) {
                int key = second.keyAt(i);
                int firstValue = first.get(key);
                int secondValue = second.get(key);
                if (firstValue == 0) {
                    result.put(key, secondValue);
                }
            }
        }

        return result;
    }

    /**
     * Creates an array representation from counts map. Counts are expected to be equal to or greater than 0.
     * Each key is added as many times as its count indicates.
     */
    public static int[] flattenCounts(final SparseIntArray source) {
        int[] result;

        if (source == null) {
            result = null;
        } else if (source.size() == 0) {
            result = new int[0];
        } else {
            int sourceSize = source.size();
            SparseIntArray checked = new SparseIntArray();
            for (int i = 0; i < sourceSize; i++) {
                int key = source.keyAt(i);
                int value = source.valueAt(i);
                checked.put(key, checked.get(key, 0) + value);
            }
            int checkedSize = checked.size();
            int total = 0;
            for (int i = 0; i < checkedSize; i++) {
                int value = checked.valueAt(i);
                // Zero and negative counts add nothing, so they neither size the array nor emit
                // keys.
                if (value > 0) {
                    total += value;
                }
            }
            if (total == 0) {
                result = new int[0];
            } else {
                result = new int[total];
                int index = 0;
                // SparseIntArray keeps its keys sorted, so the output is in ascending key order:
                // {5: 3, 2: 1} gives [2, 5, 5, 5].
                for (int i = 0; i < checkedSize; i++) {
                    int key = checked.keyAt(i);
                    int value = checked.valueAt(i);
                    if (value > 0) {
                        for (int j = 0; j < value; j++) {
                            result[index++] = key;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Checks both directions, since each loop visits only one map's keys. Because a missing key
     * reads as 0, {1: 0} equals an empty map.
     */
    public static boolean deepEquals(final SparseIntArray first, final SparseIntArray second) {
        boolean result;
        if ((first == null) && (second == null)) {
            result = true;
        } else if ((first == null) || (second == null)) {
            result = false;
        } else {
            result = true;

            for (int i = 0; i < first.size(); i++) {
                int key = first.keyAt(i);
                int exp = first.get(key);
                int act = second.get(key);
                if (exp != act) {
                    result = false;
                    break;
                }
            }

            if (result) {
                for (int i = 0; i < second.size(); i++) {
                    int key = second.keyAt(i);
                    int exp = first.get(key);
                    int act = second.get(key);
                    if (exp != act) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
