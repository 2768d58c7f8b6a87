package com.zalvonex.android.core;

import android.util.Log;

import java.util.Collection;
import java.util.Random;

public final class Arrays {

	private static final String TAG = Arrays.class.getSimpleName();
	
	private static final String DEFAULT_ARRAY_SEPARATOR = ";";
	
	private static final Random RANDOM = new Random();
	
	private Arrays() {
	}
	
	public static boolean isEmpty(int[] array) {
		return array == null || array.length == 0;
	}
	
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
	
	/**
	 * A null collection gives null and an empty one gives an empty array. A null element throws
	 * NullPointerException when unboxed.
	 */
	public static int[] from(Collection<Integer> ints) {
		int[] result;
		
		if (ints == null) {
			result = null;
		} else if (ints.isEmpty()) {
			result = new int[0];
		} else {
			result = new int[ints.size()];
			int i = 0;
			for (int item : ints) {
				result[i++] = item;
			}
		}
		
		return result;
	}

	public static int[] toIntArray(String string) {
		return toIntArray(string, DEFAULT_ARRAY_SEPARATOR);
	}
	
	/**
	 * The separator is passed to String.split, so it is read as a regular expression. Null input
	 * gives null and "" gives an empty array. "3;1;2" gives [3, 1, 2].
	 */
	public static int[] toIntArray(String string, String separator) {
		int[] result = null;
		
		Check.notEmpty(separator);
		
		if (string == null) {
			result = null;
		} else if (string.length() == 0) {
			result = new int[0];
		} else {
			try {
				String[] tmp = string.split(separator);
				result = new int[tmp.length];
				for (int i = 0; i < tmp.length; i++) {
					result[i] = Integer.parseInt(tmp[i]);
				}
			} catch (Exception e) {
				Log.w(TAG, "Got Exception while parsing a String as an int array: " + string, e);
				result = null;
			}
		}
		
		return result;
	}

	/**
	 * Randomly shuffle the provided array.
	 * @param array The array to shuffle.
	 */
	public static void shuffle(int[] array) {
		// Each position i is swapped with a random index in 0..i, so every ordering is equally
		// likely. A null array throws.
		for (int i = array.length - 1; i >= 0; i--) {
			int index = RANDOM.nextInt(i + 1);
			int value = array[index];
			array[index] = array[i];
			array[i] = value;
		}
	}
	
	/**
	 * Returns true if every value in the two-dimensional array matches the
	 * provided value.
	 * @param values The value to test.
	 * @param isValue The value to match from the array.
	 * @return True if the array is filled with the given value, false otherwise.
	 */
	public static boolean isAll(int[][] values, int isValue) {
		// An array with no rows, or only empty rows, counts as all matching.
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values[i].length; j++) {
				if (values[i][j] != isValue) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Fill a two-dimensional array with a value.
	 * @param array The two-dimensional array to fill.
	 * @param value The value to fill the array with.
	 */
	public static void fill(boolean[][] array, boolean value) {
		// Every row must be non-null.
		for (boolean[] row : array) {
			java.util.Arrays.fill(row, value);
		}
	}
	
}
