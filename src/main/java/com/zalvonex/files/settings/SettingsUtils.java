/*
 * Sets the summary of the text-size preference to the label that matches its stored value, for
 * either a PreferenceFragment or a PreferenceActivity. Both public overloads find the preference
 * by its resource key and pass it, with a Context, to one private method. That method looks up the
 * stored string in text_size_entryValues and shows the entry at the same index from
 * text_size_entries.
 */
package com.zalvonex.files.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;

@SuppressLint("NewApi")
class SettingsUtils {

    private SettingsUtils() {}

    public static void updateTextSize(PreferenceFragment fragment) {
        Check.notNull(fragment);
        // The fragment must be attached, since its activity supplies both the resources and the
        // context passed on.
        Context context = fragment.getActivity();

        String preferenceIdString = context.getResources().getString(R.string.settings_text_size);
        Preference preference = fragment.findPreference(preferenceIdString);

        updateTextSize(fragment.getActivity(), preference);
    }

    public static void updateTextSize(PreferenceActivity activity) {
        Check.notNull(activity);

        String preferenceIdString = activity.getResources().getString(R.string.settings_text_size);
        Preference preference = activity.findPreference(preferenceIdString);

        updateTextSize(activity, preference);
    }

    private static void updateTextSize(Context context, Preference preference) {
        Check.notNull(context);

        Resources resources = context.getResources();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String preferenceIdString = resources.getString(R.string.settings_text_size);

        String textSizeString = prefs.getString(preferenceIdString, null);

        if (textSizeString == null) {
            // Setting does not exist. Keep the current summary.
            return;
        }

        String[] textSizeArray =
                resources.getStringArray(R.array.text_size_entries);
        String[] textSizeNumberArray =
                resources.getStringArray(R.array.text_size_entryValues);

        // The two arrays are parallel, with entries[i] being the label for entryValues[i], so a
        // length mismatch stops the update.
        if (textSizeArray == null || textSizeNumberArray == null
                || textSizeArray.length != textSizeNumberArray.length) {
            // Invalid data
            Log.error("assert fail in updateTextSize");
            return;
        }

        // For example, if the stored value equals entryValues[2], the summary becomes entries[2];
        // a value not found in the list clears the summary.
        for (int i = 0; i < textSizeArray.length; i++) {
            if (textSizeString.equals(textSizeNumberArray[i])) {
                preference.setSummary(textSizeArray[i]);
                return;
            }
        }

        // Invalid size
        preference.setSummary("");
    }

}
