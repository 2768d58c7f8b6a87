/*
 * Adds two degree angles and wraps sums of 360 or more back below 360, so 350 + 20 gives 10.
 * Negative sums are returned unchanged.
 */
package com.zalvonex.android.core;

public final class Angles {

	public static final int CIRCLE_IN_DEGREES = 360;
	
	private Angles() {
	}

	public static int addAngle(int angle1, int angle2) {
		int result = angle1 + angle2;
		while (result >= CIRCLE_IN_DEGREES) {
			result -= CIRCLE_IN_DEGREES;
		}
		return result;
	}

}
