/*
 * Records the time of the first launch in a private preferences file and returns it later.
 * onResume and getTimestamp both store the current time when no value exists yet, so whichever
 * runs first fixes the timestamp. reset removes the value, so the next such call stores a new one.
 */
package com.zalvonex.android.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class FirstLaunch {
    private static final String PREFS = "com.zalvonex.firstLaunch";
    private static final String KEY_FIRST = "first";

    private FirstLaunch() {}

    public static void onResume(final Context context) {
        Check.notNull(context);

        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        if (!prefs.contains(KEY_FIRST)) {
            long now = System.currentTimeMillis();
            save(prefs, now);
        }
    }

    public static void reset(final Context context) {
        Check.notNull(context);

        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove(KEY_FIRST);

        editor.commit();
    }

    public static long getTimestamp(final Context context) {
        Check.notNull(context);

        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // -1 stands for "no value yet" and makes this call record the current time.
        long result = prefs.getLong(KEY_FIRST, -1);

        if (result < 0L) {
            long now = System.currentTimeMillis();
            save(prefs, now);
            result = now;
        }

        return result;
    }

    private static void save(final SharedPreferences prefs, long now) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(KEY_FIRST, now);

        editor.commit();
    }

}
