/*
 * Converts a vertical touch position into a degree from 0 to 180, measured from where the gesture
 * began.
 */
package com.zalvonex.android.core;

public final class Degrees {

	public static final int MAXIMUM_DEGREE = 180;
	public static final int ANSWER_BUTTONS_DEGREE = 162;
	public static final int MINIMUM_DEGREE = 0;
	public static final int HALF_DEGREE = MAXIMUM_DEGREE / 2;

	private Degrees() {
	}

	public static int positionToDegree(float y, float firstTouch, float height) {
		// Touches in the lower half are mirrored. With height 1000 and firstTouch 800, the margin
		// becomes 200, and y = 800 maps to 180 - 180 = 0, so the first touch yields 0.
		if (firstTouch < height / 2f) {
			return positionToDegreeTopHalf(y, firstTouch, height);
		} else {
			int degree = positionToDegreeTopHalf(y, height - firstTouch, height);
			return Degrees.MAXIMUM_DEGREE - degree;
		}
	}
	
	private static int positionToDegreeTopHalf(float y, float firstTouch, float height) {
		if (y < firstTouch) {
			return Degrees.MINIMUM_DEGREE;
		} else if (y > height - firstTouch) {
			return Degrees.MAXIMUM_DEGREE;
		} else {
			// The mapping is linear between the margins and truncated. With height 1000,
			// firstTouch 200 and y 500, it gives 180 * 300 / 600 = 90.
			return (int)(MINIMUM_DEGREE + MAXIMUM_DEGREE * (y - firstTouch) / (height - 2f * firstTouch));
		}
	}
	
}
