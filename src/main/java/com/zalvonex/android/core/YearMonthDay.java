/*
 * Immutable calendar date holding a year, a zero-based month as Calendar uses it, and a day of
 * month, built from explicit values, from a Calendar, or from today in a locale. getNextDay goes
 * through the start-of-day Date and Calendar arithmetic, so month and year rollover come from
 * Calendar.
 */
package com.zalvonex.android.core;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class YearMonthDay {

    private final int year;
    private final int month;
    private final int dayOfMonth;

    public YearMonthDay(final int year, final int month, final int dayOfMonth) {
        Check.positive(year);
        // Month is only required to be non-negative because Calendar months start at 0 for
        // January.
        Check.notNegative(month);
        Check.positive(dayOfMonth);
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public YearMonthDay(final Calendar calendar) {
        Check.notNull(calendar);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public YearMonthDay(final Locale locale) {
        Check.notNull(locale);
        // Reads the current date in the default time zone; the locale selects the calendar rules.
        final Calendar calendar = Calendar.getInstance(locale);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public Date getStartOfDay(final Locale locale) {
        Check.notNull(locale);
        return Dates.getStartOfDay(year, month, dayOfMonth, locale);
    }

    public YearMonthDay getNextDay(final Locale locale) {
        Check.notNull(locale);
        final Calendar calendar = Calendar.getInstance(locale);
        calendar.setTime(getStartOfDay(locale));
        // Example: year Y, month 11, day 31 plus one day rolls to year Y+1, month 0, day 1.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new YearMonthDay(calendar);
    }

}
