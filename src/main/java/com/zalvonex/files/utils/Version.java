/*
 * Detects an app version change by comparing the versionCode from the PackageManager against the
 * last code stored in a private SharedPreferences file. update reads the stored value and asks
 * getAppVersionCode for the current one. Through write, it stores the current code whenever the
 * two differ, so each upgrade is reported once. getAppVersionName reads the versionName from the
 * same PackageInfo lookup on its own.
 */
package com.zalvonex.files.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;

public class Version {

	private static final String PREFERENCES_NAME = "com.zalvonex.files.version"; // Preferences name for version file
	private static final String KEY_VERSION = "version";

	// Return true if the application has been updated to a newer version
	public static boolean update(Context context) {
		// Stays false on a first run, a downgrade, an unchanged version or any exception. For
		// example, stored 5 and installed 7 stores 7 and returns true; the next call finds 7 == 7
		// and returns false.
		boolean updated = false;
		try {
			Check.notNull(context);
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			int preferenceVersion = preferences.getInt(KEY_VERSION, -1);
			int appVersion = getAppVersionCode(context);
			// getAppVersionCode returns -1 when the package lookup fails, so nothing is written
			// then.
			if (appVersion > 0) {
				if (preferenceVersion == -1) {
					write(preferences, appVersion);
				} else if (preferenceVersion > appVersion) {
					// A downgrade overwrites the stored code without reporting an update.
					write(preferences, appVersion);
				} else if (preferenceVersion != appVersion) {
					write(preferences, appVersion);
					updated = true;
				}
			}
		} catch (Exception e) {
			Log.error("Could not retrieve and update the version code.", e);
		}
		return updated;
	}

	private static void write(SharedPreferences preferences, int appVersion) {
		Check.notNull(preferences);
		Check.notNegative(appVersion);
		Editor editor = preferences.edit();
		editor.putInt(KEY_VERSION, appVersion);
		// commit writes synchronously, so the new code is stored before update returns.
		editor.commit();
	}

	public static String getAppVersionName(Context context) {
		Check.notNull(context);
		String appVersionName;
		try {
			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			appVersionName = packageInfo.versionName;
			if (appVersionName == null) {
				appVersionName = "";
			} else {
				// Strip any suffix after '-'.
				// Example: versionName = 1.2.3-SNAPSHOT becomes 1.2.3
				int index = appVersionName.indexOf('-');
				if (index >= 0) {
					appVersionName = appVersionName.substring(0, index);
				}
			}
		} catch (NameNotFoundException e) {
			Log.error("Could not retrieve the app version name.", e);
			appVersionName = "";
		}
		return appVersionName;
	}

	private static int getAppVersionCode(Context context) {
		Check.notNull(context);
		int appVersionCode;
		try {
			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			appVersionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			Log.error("Could not retrieve the app version.", e);
			appVersionCode = -1;
		}
		return appVersionCode;
	}

}
