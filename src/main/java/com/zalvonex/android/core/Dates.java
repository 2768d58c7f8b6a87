package com.zalvonex.android.core;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class Dates {
    private Dates() {}

    /** Midnight (00:00:00.000, default time zone) of the given day; month is zero-based. */
    public static Date getStartOfDay(final int year, final int month, final int dayOfMonth, final Locale locale) {
        Check.notNull(locale);
        final Calendar calendar = Calendar.getInstance(locale);
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTime();
    }
}
