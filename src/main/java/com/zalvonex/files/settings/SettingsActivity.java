/*
 * Hosts the settings layout and sends the user back to FilesActivity from both the action-bar Home
 * item and the Back key. Home starts FilesActivity with FLAG_ACTIVITY_CLEAR_TOP and records an
 * analytics event. Back finishes this activity and then starts FilesActivity with no flags.
 */
package com.zalvonex.files.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zalvonex.android.Analytics;
import com.zalvonex.files.Device;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Device.onActivityCreate(this, R.layout.activity_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume("Settings");
    }

    // Home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                Intent goToFilesActivity = new Intent();
                goToFilesActivity.setClass(this, FilesActivity.class);

                // Clears every activity above FilesActivity
                goToFilesActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(goToFilesActivity);

                Analytics.onEvent("ui_action", "menu", "settings_home");

                return true;
            }
        }

        // Any other item returns false so the framework keeps handling it.
        return false;
    }

    // Back button
    @Override
    public void onBackPressed() {
        finish();

        Intent goToFilesActivity = new Intent();
        goToFilesActivity.setClass(this, FilesActivity.class);
        startActivity(goToFilesActivity);
    }

}
