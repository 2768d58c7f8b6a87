/*
 * Null-checked sign and integrality tests for BigDecimal, plus a null-tolerant equality and a 0.50
 * constant.
 */
package com.zalvonex.android.core;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class BigDecimals {

	/**
	 * One divided by two at scale 2 is exactly 0.50, so UNNECESSARY rounding cannot throw here.
	 */
	public static final BigDecimal HALF = BigDecimal.ONE.divide(new BigDecimal(2), 2, RoundingMode.UNNECESSARY);
	
	private BigDecimals() {
	}

	public static boolean isInteger(BigDecimal value) {
		Check.notNull(value);
		// Zero passes at any scale. Otherwise trailing zeros are stripped, so 2.00 becomes 2, an
		// integer, while 2.50 becomes 2.5, which is not.
		return value.signum() == 0 || value.scale() <= 0 || value.stripTrailingZeros().scale() <= 0;
	}

	public static boolean same(BigDecimal one, BigDecimal two) {
		boolean result;
		
		if (one == null && two == null) {
			result = true;
		} else if (one != null && two != null) {
			// BigDecimal.equals also compares scale, so 2.0 and 2.00 do not count as the same
			// here.
			result = one.equals(two);
		} else {
			result = false;
		}
		
		return result;
	}

	public static boolean isPositive(BigDecimal value) {
		Check.notNull(value);
		return value.signum() > 0;
	}

	public static boolean isNotNegative(BigDecimal value) {
		Check.notNull(value);
		return value.signum() >= 0;
	}

}
