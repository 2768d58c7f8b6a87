/*
 * Shows the preference screen from R.xml.settings as a classic PreferenceActivity. It ties the
 * notification-icon preference to Settings and keeps the text-size summary current through
 * SettingsUtils. The shared-preferences listener is registered in onResume and removed in onPause,
 * so summaries change only while the screen is visible. Options menu items go to SettingsMenu, but
 * where Device.useCustomMenu holds, the hardware Menu key opens a managed CustomMenuDialog
 * instead. Back finishes the activity and starts FilesActivity.
 */
package com.zalvonex.files.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.zalvonex.android.Analytics;
import com.zalvonex.files.Device;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.menu.CustomMenuDialog;
import com.zalvonex.files.menu.SettingsMenu;

@SuppressWarnings("deprecation")
public class PhoneSettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Device.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        Settings.setNotificationIconListener(this, getPreferenceManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen()
                .getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        // The summary is refreshed on resume because preferences may have changed while the
        // listener was unregistered.
        SettingsUtils.updateTextSize(this);

        Analytics.onResume("PhoneSettings");
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen()
                .getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any key change refreshes the text-size summary, because the key is not checked.
        SettingsUtils.updateTextSize(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pre_honeycomb_settings_menu, menu);
        return true;
    }

    // Only used on phones with dedicated Menu hardware keys.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!Device.useCustomMenu(this) || keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }

        // This uses the managed-dialog API: the dialog is built in onCreateDialog and refreshed in
        // onPrepareDialog each time it is shown.
        showDialog(R.id.dialog_custom_settings_menu);
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == R.id.dialog_custom_settings_menu) {
            return CustomMenuDialog.onCreateSettingsDialog(this);
        }

        // Only the custom settings menu dialog is known here, so any other id throws.
        throw new IllegalArgumentException("Unknown dialog id: " + id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == R.id.dialog_custom_settings_menu) {
            CustomMenuDialog.onPrepareDialog(this, dialog);
            return;
        }

        throw new IllegalArgumentException("Unknown dialog id: " + id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Any exception from SettingsMenu is logged as an unhandled item, and the method then
            // returns false.
            SettingsMenu.onItemSelected(this, item.getItemId());
            return true;
        } catch (Exception e) {
            Log.error("BUG! unhandled case, itemid: %d", item.getItemId());
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        finish();

        Intent goToFilesActivity = new Intent();
        goToFilesActivity.setClass(this, FilesActivity.class);
        startActivity(goToFilesActivity);
    }

}
