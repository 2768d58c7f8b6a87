/*
 * Converts whole hours, minutes or seconds to milliseconds by stepping down one unit at a time,
 * each step first checking its argument is not negative.
 */
package com.zalvonex.android.core;

public final class Time {

    private Time() {
        // Private constructor to prevent instantiation.
    }

    public static long hours(final int hours) {
        Check.notNegative(hours);
        // Example: hours(2) becomes minutes(120), then seconds(7200), giving 7,200,000.
        return minutes(hours * 60);
    }

    public static long minutes(final int minutes) {
        Check.notNegative(minutes);
        return seconds(minutes * 60);
    }

    public static long seconds(final int seconds) {
        Check.notNegative(seconds);
        return seconds * 1000L;
    }

}
