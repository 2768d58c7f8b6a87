package com.zalvonex.files.settings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zalvonex.files.R;

/**
 * The preferences pane of the tablet settings screen. Same logic as PhoneSettingsActivity.
 */
@SuppressLint("NewApi")
public class PreferencesFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        // Must follow addPreferencesFromResource, because the listener looks up a preference
        // inflated from R.xml.settings.
        Settings.setNotificationIconListener(getActivity(), getPreferenceManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so the summary is refreshed on each resume as well.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        SettingsUtils.updateTextSize(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        SettingsUtils.updateTextSize(this);
    }

}
