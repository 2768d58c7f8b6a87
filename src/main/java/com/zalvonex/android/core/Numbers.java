/*
 * Small conversions between boxed numbers and formatted text, passing null through wherever the
 * input is boxed.
 */
package com.zalvonex.android.core;

public final class Numbers {
    private Numbers() {}

    public static Double valueOf(final Integer value) {
        return (value == null ? null : Double.valueOf(value));
    }

    public static String format(double value, int digitsAfterDot) {
        Check.notNegative(digitsAfterDot);
        // Builds a pattern such as "%.2f", so format(3.14159, 2) gives "3.14". String.format uses
        // the default locale, so the decimal separator may be a comma.
        return String.format("%." + digitsAfterDot + "f", value);
    }

    public static String formatCoordinates(Double latitude, Double longitude) {
        String result;
        if ((latitude != null) && (longitude != null)) {
            result = format(latitude, 2) + ", " + format(longitude, 2);
        } else {
            result = "";
        }
        return result;
    }

    public static Integer round(final Double value) {
        return (value == null ? null : (int) Math.round(value));
    }
}
