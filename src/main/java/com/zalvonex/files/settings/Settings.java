/*
 * Reads and writes the app's user preferences in the default SharedPreferences, with keys taken
 * from string resources. The typed getters fall back to defaults when a key is missing or its
 * value is bad. Booleans default from resources or from the screen size. Column widths and text
 * sizes are parsed from strings and checked. The home folder is unmarshalled into a Location and
 * migrated from an older bare-path form. The display type is checked against DisplayType. Writes
 * use commit, so they are finished when a setter returns. setNotificationIconListener ties the
 * notification preference to NotificationIcon.
 */
package com.zalvonex.files.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.Device;
import com.zalvonex.files.Log;
import com.zalvonex.files.NotificationIcon;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;

public final class Settings {

    private Settings() {}

    public static boolean showFullPath(Context context) {
        return getBoolean(context, R.string.settings_show_full_path,
                R.bool.settings_show_full_path_default);
    }

    /**
     * Maps the stored string to a width in dp by its position in grid_columns_entryValues: index 0
     * is narrow, 1 is normal and 2 is wide. A missing key or any other value gives the default.
     * For example, the second entry value on an extra-large screen gives 150.
     */
    public static int getColumnWidth(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String preferenceIdString = context.getResources().getString(R.string.settings_grid_column_width);

        String[] entryArray = context.getResources().getStringArray(R.array.grid_columns_entryValues);

        String value = prefs.getString(preferenceIdString, null);

        if (value == null) {
            // Setting does not exist.
            return getColumnWidthDefault(context);
        }

        // The entry array needs at least three items, or the indexing throws.
        if      (value.equals(entryArray[0])) { return getColumnWidthNarrow(context); }
        else if (value.equals(entryArray[1])) { return getColumnWidthNormal(context); }
        else if (value.equals(entryArray[2])) { return getColumnWidthWide(context); }

        return getColumnWidthDefault(context);
    }

    /**
     * These are widths in dp for screens that are not extra-large, and the default is the normal
     * width.
     */
    private static final int COLUMN_WIDTH_SMALLER_NARROW_DP = 70;
    private static final int COLUMN_WIDTH_SMALLER_NORMAL_DP = 100;
    private static final int COLUMN_WIDTH_SMALLER_WIDE_DP = 140;
    private static final int COLUMN_WIDTH_SMALLER_DEFAULT = COLUMN_WIDTH_SMALLER_NORMAL_DP;

    /**
     * These are widths in dp for extra-large screens, each larger than its smaller-screen
     * counterpart, and the default is again normal.
     */
    private static final int COLUMN_WIDTH_XLARGE_NARROW_DP = 100;
    private static final int COLUMN_WIDTH_XLARGE_NORMAL_DP = 150;
    private static final int COLUMN_WIDTH_XLARGE_WIDE_DP = 200;
    private static final int COLUMN_WIDTH_XLARGE_DEFAULT = COLUMN_WIDTH_XLARGE_NORMAL_DP;

    private static int getColumnWidthNarrow(Context context) {
        if (Device.isExtraLargeScreen(context)) return COLUMN_WIDTH_XLARGE_NARROW_DP;
        else                                    return COLUMN_WIDTH_SMALLER_NARROW_DP;
    }

    private static int getColumnWidthNormal(Context context) {
        if (Device.isExtraLargeScreen(context)) return COLUMN_WIDTH_XLARGE_NORMAL_DP;
        else                                    return COLUMN_WIDTH_SMALLER_NORMAL_DP;
    }

    private static int getColumnWidthWide(Context context) {
        if (Device.isExtraLargeScreen(context)) return COLUMN_WIDTH_XLARGE_WIDE_DP;
        else                                    return COLUMN_WIDTH_SMALLER_WIDE_DP;
    }

    /**
     * Both defaults equal the normal width, so a missing setting looks the same as choosing
     * normal.
     */
    private static int getColumnWidthDefault(Context context) {
        if (Device.isExtraLargeScreen(context)) return COLUMN_WIDTH_XLARGE_DEFAULT;
        else                                    return COLUMN_WIDTH_SMALLER_DEFAULT;
    }

    /**
     * Parses the stored string as a float and accepts it only from 2 to 60 inclusive. A missing
     * key, text that won't parse or an out-of-range number gives getDefaultTextSize instead. For
     * example, "18" gives 18.0, while "1.5" or "abc" is logged and replaced.
     */
    public static float getTextSize(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String preferenceIdString = context.getResources().getString(R.string.settings_text_size);

        String textSizeString = prefs.getString(preferenceIdString, null);

        if (textSizeString == null) {
            // Setting does not exist.
            return getDefaultTextSize(context);
        }

        float result;
        try {
            result = Float.parseFloat(textSizeString);

            if (result < 2 || result > 60) {
                // Size is out of bounds.
                Log.error("Text size is out of bounds: " + result);
                return getDefaultTextSize(context);
            }
        }
        catch (NumberFormatException e) {
            // Value could not be parsed.
            Log.error("Invalid text size: " + textSizeString, e);
            return getDefaultTextSize(context);
        }

        return result;
    }

    /**
     * The resource default goes through the same 2 to 60 check, and if it fails that check or
     * won't parse, 14 is used.
     */
    public static float getDefaultTextSize(Context context) {
        String textSizeString = context.getResources().getString(R.string.settings_text_size_default);

        float result;
        try {
            result = Float.parseFloat(textSizeString);

            if (result < 2 || result > 60) {
                // Size is out of bounds.
                Log.error("Text size is out of bounds: " + result);
                result = 14;
            }
        }
        catch (NumberFormatException e) {
            // Value could not be parsed.
            Log.error("Invalid text size: " + textSizeString, e);
            result = 14;
        }

        return result;
    }

    public static boolean showThumbnails(Context context) {
        return getBoolean(context, R.string.settings_show_thumbnails,
                R.bool.settings_show_thumbnails_default);
    }

    /**
     * This uses the boolean overload with a computed default: phone layout is on unless the screen
     * is extra-large, and that default is written to preferences on the first read.
     */
    public static boolean usePhoneLayout(Context context) {
        return getBoolean(context, R.string.settings_use_phone_layout,
                !Device.isExtraLargeScreen(context));
    }

    /**
     * Values without a valid location id are taken to be old bare paths. "local:" is put in front,
     * and the result is written back so the migration runs once. For example, "/sdcard" becomes
     * "local:/sdcard".
     */
    public static Location getHomeFolder(Context context) {
        String locationString = getString(context, R.string.settings_home_folder,
                R.string.settings_home_folder_default);

        if (!Locations.startsWithValidId(locationString)) {
            // Conversion from old format, which has only the path part.
            // Migrate to new format, which has location type prefix.

            locationString = Locations.PREFIX_LOCAL + ':' + locationString;

            Location result = null;
            try {
                result = Locations.unmarshall(locationString);

                // Save the migrated location to settings.
                setHomeFolder(context, result);
            }
            catch (Exception e) {
                // If the migrated string still fails to unmarshall, nothing is written and the
                // resource default is used, so the migration is tried again on the next read.
                Analytics.onException(e, false);
                Log.error("Could not unmarshall an old home location: " + locationString, e);

                result = getDefaultHome(context);
            }

            return result;
        }

        try {
            return Locations.unmarshall(locationString);
        }
        catch (Exception e) {
            Analytics.onException(e, false);
            Log.error("Could not unmarshall a home location: " + locationString, e);

            // getDefaultHome can itself return null, so getHomeFolder may return null when both
            // the stored string and the default string fail.
            return getDefaultHome(context);
        }
    }

    // Returns null if default is invalid
    public static Location getDefaultHome(Context context) {
        String locationString =
                context.getResources().getString(R.string.settings_home_folder_default);

        try {
            return Locations.unmarshall(locationString);
        }
        catch (Exception e) {
            Analytics.onException(e, false);
            Log.error("Could not unmarshall the default home location: " + locationString, e);
        }

        return null;
    }

    /**
     * Stores the marshalled form, which getHomeFolder reads back through Locations.unmarshall.
     */
    public static void setHomeFolder(Context context, Location newHome) {
        Check.notNull(context);
        Check.notNull(newHome);

        String locationString = Locations.marshall(newHome);
        String preferenceIdString = context.getResources().getString(R.string.settings_home_folder);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preferenceIdString, locationString);
        editor.commit();
    }

    public static boolean showHiddenFiles(Context context) {
        return getBoolean(context, R.string.settings_show_hidden_files,
                R.bool.settings_show_hidden_files_default);
    }

    public static boolean showNotificationIcon(Context context) {
        return getBoolean(context, R.string.settings_show_notification_icon,
                R.bool.settings_show_notification_icon_default);
    }

    public static boolean isBackButtonUsedAsNavigation(Context context) {
        return getBoolean(context, R.string.settings_back_button_as_navigation,
                R.bool.settings_back_button_as_navigation_default);
    }

    /**
     * -1 marks an absent key, because getInt returns the supplied default when the key is missing.
     * Stored values other than GRID or LIST are logged and replaced by DEFAULT. The catch covers
     * getInt throwing, for example when the key holds a value that is not an int.
     */
    public static int getDisplayType(Context context) {
        int RESOURCE_NOT_FOUND = -1;
        try {
            int result = getInt(context, R.string.settings_display_type, RESOURCE_NOT_FOUND);
            if (result == RESOURCE_NOT_FOUND) {
                return DisplayType.DEFAULT;
            }

            if (!DisplayType.isValid(result)) {
                Log.error("Unknown display type: %s", result);
                return DisplayType.DEFAULT;
            }

            return result;
        }
        catch (Exception e) {
            return DisplayType.DEFAULT;
        }
    }

    public static void setDisplayType(Context context, int displayType) {
        Check.notNull(context);
        // Only GRID and LIST can be stored, which matches the check in getDisplayType.
        Check.that(DisplayType.isValid(displayType));

        String preferenceIdString = context.getResources().getString(R.string.settings_display_type);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(preferenceIdString, displayType);
        editor.commit();
    }

    /**
     * A stored value wins; otherwise the default comes from a boolean resource and nothing is
     * written. The false passed to getBoolean is not reached, because contains was checked first.
     */
    private static boolean getBoolean(Context context, int preferenceId, int defaultValueId) {
        String preferenceIdString = context.getResources().getString(preferenceId);
        if (preferenceIdString == null) Log.warn("Missing resource: %d", preferenceId);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferenceIdString != null && prefs.contains(preferenceIdString)) {
            return prefs.getBoolean(preferenceIdString, false);
        }
        else {
            return context.getResources().getBoolean(defaultValueId);
        }
    }

    /**
     * Unlike the resource-based overload, this one writes the default on the first read, so later
     * reads return the stored value even if the computed default would now differ.
     */
    private static boolean getBoolean(Context context, int preferenceId, boolean defaultValue) {
        String preferenceIdString = context.getResources().getString(preferenceId);
        if (preferenceIdString == null) Log.warn("Missing resource: %d", preferenceId);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferenceIdString != null && prefs.contains(preferenceIdString)) {
            return prefs.getBoolean(preferenceIdString, false);
        }
        else {
            // The pref does not exist.
            // Store the default value.

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(preferenceIdString, defaultValue);
            editor.commit();

            return defaultValue;
        }
    }

    /**
     * Returns the caller's default for a missing key and for a missing key name, and writes
     * nothing.
     */
    private static int getInt(Context context, int preferenceId, int defaultValue) {
        String preferenceIdString = context.getResources().getString(preferenceId);
        if (preferenceIdString == null) Log.warn("Missing resource: %d", preferenceId);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferenceIdString != null && prefs.contains(preferenceIdString)) {
            return prefs.getInt(preferenceIdString, defaultValue);
        }
        else {
            return defaultValue;
        }
    }

    /**
     * If the stored value reads back as null, the resource default is used, the same as for an
     * absent key.
     */
    private static String getString(Context context, int preferenceId, int defaultValueId) {
        String preferenceIdString = context.getResources().getString(preferenceId);
        if (preferenceIdString == null) Log.warn("Missing resource: %d", preferenceId);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.contains(preferenceIdString)) {
            String result = prefs.getString(preferenceIdString, null);
            if (result != null) return result;
        }

        String result = context.getResources().getString(defaultValueId);

        return result;
    }

    /**
     * Finds the preference by the literal key "show_notification_icon" rather than by a resource
     * string, so the key in the XML must match it. The listener turns NotificationIcon on or off
     * as the value changes. It returns true, so the new value is stored even when it is null, not
     * a Boolean, or its handling threw.
     */
    public static void setNotificationIconListener(
            final Context context,
            PreferenceManager preferenceManager) {

        Check.notNull(context);
        Check.notNull(preferenceManager);

        Preference preference = preferenceManager.findPreference("show_notification_icon");

        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    if (newValue == null) {
                        Log.warn("newValue was null");
                        return true;
                    }

                    // This is an exact class test, and since Boolean is final it matches any
                    // Boolean value.
                    if (newValue.getClass() != Boolean.class) {
                        Log.warn("newValue was not a Boolean: %s", newValue);
                        return true;
                    }

                    Boolean newBoolean = (Boolean)newValue;
                    if (newBoolean) NotificationIcon.enable(context);
                    else            NotificationIcon.disable(context);
                }
                catch (Exception e) {
                    Log.warn("Got Exception when handling a change %s", "show_notification_icon", e);
                }

                return true; // Always allow the value to be stored
            }

        });

    }

}
