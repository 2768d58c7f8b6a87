/*
 * Shows an about page: onCreate inflates the layout through Device and loads a fixed remote page
 * into its WebView through SinglePageWebViewClient, and onResume reports the screen to Analytics.
 */
package com.zalvonex.files.settings;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.ui.SinglePageWebViewClient;
import com.zalvonex.files.Device;
import com.zalvonex.files.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Device.onActivityCreate(this, R.layout.fragment_about);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new SinglePageWebViewClient(this, "files-vendor.example"));
        webView.loadUrl("http://files-vendor.example/files-about.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is reported on every resume, not only on creation, so each return to the screen
        // counts again.
        Analytics.onResume("About");
    }

}
