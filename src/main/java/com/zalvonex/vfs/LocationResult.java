package com.zalvonex.vfs;

import com.zalvonex.android.core.Check;

/**
 * The result of a location operation, like copying, writing, moving, etc.
 */
public class LocationResult {

	public static final int SUCCESS = 1;
	public static final int FAILURE = 2;
	public static final int CONNECTION_ERROR = 3;
	public static final int STORAGE_FULL = 4;
	public static final int CANCELLED = 5;

	public static final int EXISTS = 6;
	public static final int NOT_FOUND = 7;

	private LocationResult() {

	}

	public static void check(int result) {
		// Any new result constant must stay inside these bounds, or check and isError reject it.
		Check.within(result, SUCCESS, 8);
	}

	/**
	 * Checks whether a result is an error.
	 * 
	 * @param result the result
	 * @return {@code true} if the result describes an error, and {@code false} otherwise
	 */
	public static boolean isError(int result) {
		check(result);

		// SUCCESS and CANCELLED are the only codes not counted as errors.
		if (result == FAILURE || result == CONNECTION_ERROR || result == STORAGE_FULL || result == EXISTS
				|| result == NOT_FOUND) {
			return true;
		}

		return false;
	}
}
