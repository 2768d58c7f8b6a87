/*
 * Each method tests one precondition and throws on failure, and otherwise returns with no effect.
 * Most throw IllegalArgumentException, but regular, allKeys and allValues throw
 * IllegalStateException. Many methods call notNull first, so a null argument fails with the null
 * message before any other test.
 */
package com.zalvonex.android.core;

import android.content.ContentValues;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Lightweight argument checks that throw on violation.
 */
public final class Check {

	private Check() {
	}
	
	public static void positive(int value) {
		if (value <= 0) {
			// Zero is rejected along with negatives, so positive(0) throws.
			throw new IllegalArgumentException("n must be positive, n: " + value);
		}
	}

	public static void positive(long value) {
		if (value <= 0) {
			throw new IllegalArgumentException("n must be positive, n: " + value);
		}
	}

	public static void positive(float value) {
		if (value <= 0) {
			throw new IllegalArgumentException("n must be positive, n: " + value);
		}
	}

	public static void positive(BigDecimal value) {
		notNull(value);
		// signum ignores scale, so 0.00 is rejected just like 0.
		if (value.signum() <= 0) {
			throw new IllegalArgumentException("n must be positive, n: " + value);
		}
	}
	
	public static void nullOrPositive(Integer value) {
		// Null is accepted. The value is unboxed only after the null test, so a null never causes
		// a NullPointerException.
		if (value != null && value <= 0) {
			throw new IllegalArgumentException("Must be null or positive, n:" + value);
		}
	}

	public static void nullOrPositive(Long value) {
		if (value != null && value <= 0) {
			throw new IllegalArgumentException("Must be null or positive, n:" + value);
		}
	}

	public static void nullOrPositive(BigDecimal value) {
		if (value != null && value.signum() <= 0) {
			throw new IllegalArgumentException("Must be null or positive, n:" + value);
		}
	}

	public static void notNegative(int value) {
		// Zero passes here, unlike in positive.
		if (value < 0) {
			throw new IllegalArgumentException("n must not be negative, n: " + value);
		}
	}

	public static void notNegative(long value) {
		if (value < 0) {
			throw new IllegalArgumentException("n must not be negative, n: " + value);
		}
	}

	public static void notNegative(float value) {
		if (value < 0) {
			throw new IllegalArgumentException("n must not be negative, n: " + value);
		}
	}

	public static void notNegative(BigDecimal value) {
		notNull(value);
		if (value.signum() < 0) {
			throw new IllegalArgumentException("n must not be negative, n: " + value);
		}
	}

	public static void notNull(Object object) {
		// Many other checks here call this first, so its message is what callers see for a null
		// argument.
		if (object == null) {
			throw new IllegalArgumentException("the object must not be null");
		}
	}

	public static void isNull(Object object) {
		if (object != null) {
			throw new IllegalArgumentException("the object must be null");
		}
	}

	public static void that(boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException("the condition must be true");
		}
	}

	public static void that(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException("the condition must be true: " + message);
		}
	}

	public static void notEmpty(CharSequence value) {
		// A null value fails in notNull, with the null message, before the length test.
		notNull(value);
		if (value.length() == 0) {
			throw new IllegalArgumentException("the string must not be empty");
		}
	}

	public static <T> void notEmpty(T[] array) {
		notNull(array);
		if (array.length == 0) {
			throw new IllegalArgumentException("the array must not be empty");
		}
	}

	public static void notEmpty(int[] array) {
		notNull(array);
		if (array.length == 0) {
			throw new IllegalArgumentException("the array must not be empty");
		}
	}

	public static void notEmpty(Collection<?> collection) {
		notNull(collection);
		if (collection.size() == 0) {
			throw new IllegalArgumentException("the collection must not be empty");
		}
	}
	
	public static void notEmpty(ContentValues values) {
		// size counts the keys currently stored, so a ContentValues whose keys were all removed
		// counts as empty.
		notNull(values);
		if (values.size() == 0) {
			throw new IllegalArgumentException("the ContentValues object must not be empty");
		}
	}

	public static void equals(int first, int second) {
		if (first != second) {
			throw new IllegalArgumentException("the two values must be equals, first: " + first + ", second: " + second);
		}
	}

    /**
     * Passes when the object's runtime class is clazz itself, a subclass or an implementer, for
     * example an ArrayList instance checked against List.class.
     */
    public static void implementsOrExtends(Object object, Class<?> clazz) {
		notNull(object);
		notNull(clazz);
		Class<?> objectClass = object.getClass();
		if (!clazz.isAssignableFrom(objectClass)) {
			throw new IllegalArgumentException("An object of type " + objectClass + " must extend or implement " + clazz);
		}
    }

	public static void within(int value, int min, int max) {
		// Both bounds are inclusive: within(5, 1, 5) passes and within(6, 1, 5) throws. An
		// inverted range fails before the value is examined.
		if (min > max) {
			throw new IllegalArgumentException("min must not be greater than max, min: " + min + ", max: " + max);
		}
		if (value < min) {
			throw new IllegalArgumentException("value is less than min, value: " + value + ", min: " + min);
		}
		if (value > max) {
			throw new IllegalArgumentException("value is greater than max, value: " + value + ", max: " + max);
		}
	}

	public static void within(boolean[] array, int index) {
		Check.notNull(array);
		int length = array.length;
		// Valid indexes run from 0 to length - 1, so for an empty array every index fails.
		if (index < 0) {
			throw new IllegalArgumentException("index is less than zero");
		}
		if (index >= length) {
			throw new IllegalArgumentException("index points after the last element, index: " + index + ", length: " + length);
		}
	}

	public static void within(int[] array, int index) {
		Check.notNull(array);
		int length = array.length;
		if (index < 0) {
			throw new IllegalArgumentException("index is less than zero");
		}
		if (index >= length) {
			throw new IllegalArgumentException("index points after the last element, index: " + index + ", length: " + length);
		}
	}

	public static void within(List<?> list, int index) {
		Check.notNull(list);
		int length = list.size();
		if (index < 0) {
			throw new IllegalArgumentException("index is less than zero");
		}
		if (index >= length) {
			throw new IllegalArgumentException("index points after the last element, index: " + index + ", length: " + length);
		}
	}
	
	/**
	 * Performs the same assignability test as implementsOrExtends, with the class given first.
	 */
	public static void clazz(Class<?> clazz, Object instance) {
		notNull(clazz);
		notNull(instance);
		if (!clazz.isAssignableFrom(instance.getClass())) {
			throw new IllegalArgumentException("the instance is of the given class, should be: " + clazz + ", instead: " + instance.getClass());
		}
	}

	/**
	 * Ensures that the provided int array contains regularly incrementing values,
	 * starting at 1 through to n. For example, [1, 2, 3, 4].
	 * @param values The values to check.
	 * @throws IllegalStateException Thrown when the values do not increment regularly, like [1, 4, 2, 3].
	 */
	public static void regular(int[] values) {
		// The first element is read before the loop, so an empty array throws
		// ArrayIndexOutOfBoundsException rather than IllegalStateException.
		if (values[0] != 1) {
			throw new IllegalStateException("The array should start with 1");
		}
		for (int i = 0; i < values.length; i++) {
			// Position i must hold i + 1, so [1, 2, 4] fails at position 2.
			if (values[i] != i + 1) {
				throw new IllegalStateException("Invalid index at position " + i);
			}
		}
	}

	public static void allKeys(Map<Integer, ?> map, int[] keys) {
		for (int item : keys) {
			// Each int is boxed to Integer for the lookup. An empty keys array passes.
			if (!map.containsKey(item)) {
				throw new IllegalStateException("An array item cannot be found in the map as key: " + item);
			}
		}
	}

	public static void allValues(Map<?, Integer> map, int[] values) {
		for (int item : values) {
			// An empty values array passes, and each duplicate in the array is checked separately.
			if (!map.containsValue(item)) {
				throw new IllegalStateException("An array item cannot be found in the map as value: " + item);
			}
		}
	}

	public static void lessThan(int a, int b) {
		// The comparison is strict, so equal values throw; for example, lessThan(3, 3) throws.
		if (a >= b) {
			throw new IllegalArgumentException("a must be less than b, a:" + a + ", b: " + b);
		}
	}
	
	public static void notGreaterThan(int a, int b) {
		// Equal values pass here, unlike in lessThan.
		if (a > b) {
			throw new IllegalArgumentException("a must not be greater than b, a:" + a + ", b: " + b);
		}
	}

}
