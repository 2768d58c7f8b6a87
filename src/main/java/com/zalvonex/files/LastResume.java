package com.zalvonex.files;

import android.content.SharedPreferences;

import com.zalvonex.android.core.Check;

/**
 * Manage the last resume cached value
 */
public final class LastResume
{
	// Key for the last resume
	private static final String KEY_LAST_RESUME = "lastResume";

	/**
	 * Hidden constructor
	 */
	private LastResume()
	{
	}

	/**
	 * Get the last resume timestamp
	 * @param preferences Preferences
	 * @return Last resume timestamp
	 */
	public static long get(SharedPreferences preferences)
	{
		Check.notNull(preferences);

		long now = System.currentTimeMillis();
		// A missing timestamp reads as now, so it never counts as expired.
		return preferences.getLong(KEY_LAST_RESUME, now);
	}

	/**
	 * Check if the last resume timestamp is older than the timeout
	 * @param preferences Preferences
	 * @param timeout Timeout in ms
	 * @return Earlier
	 */
	public static boolean isEarlierThan(SharedPreferences preferences, long timeout)
	{
		// Strictly later: a stored 1,000 with a timeout of 3,600,000 is earlier only once now
		// exceeds 3,601,000.
		return get(preferences) + timeout < System.currentTimeMillis();
	}

	/**
	 * Update the last resume timestamp
	 */
	public static void update(SharedPreferences preferences)
	{
		Check.notNull(preferences);

		// Update value
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(KEY_LAST_RESUME, now);
		// commit writes synchronously, so a following read sees the new value.
		editor.commit();
	}
}
