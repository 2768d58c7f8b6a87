/*
 * Keeps a resume counter under one key in a preferences file named by the caller. Each
 * incrementAndGet reads the value, adds one, commits it and returns the new value; clear removes
 * the key so counting starts over.
 */
package com.zalvonex.android.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class ResumeCount {
    private static final String PREFERENCE_RESUME_COUNT = "resumeCount";

    private ResumeCount() {}

    public static int incrementAndGet(final Context context, final String preferences) {
        SharedPreferences prefs = context.getSharedPreferences(preferences, Context.MODE_PRIVATE);

        // A missing key reads as 0, so the first call after a clear returns 1.
        int result = prefs.getInt(PREFERENCE_RESUME_COUNT, 0);
        result++;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFERENCE_RESUME_COUNT, result);
        editor.commit();

        return result;
    }

    public static void clear(final Context context, final String preferences) {
        SharedPreferences prefs = context.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PREFERENCE_RESUME_COUNT);
        editor.commit();
    }
}
