package com.zalvonex.android.core.ui;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Urls;

/** Keeps pages of one host in the WebView and opens every other link in an external app. */
public class SinglePageWebViewClient extends WebViewClient {
    private final Activity activity;
    private final String host;

    public SinglePageWebViewClient(final Activity activity, final String host) {
        Check.notNull(activity);
        Check.notEmpty(host);
        this.activity = activity;
        this.host = host;
    }

    // From API 24 the WebResourceRequest variant forwards here by default.
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (host.equalsIgnoreCase(Uri.parse(url).getHost())) {
            return false;
        }
        Urls.openUrl(activity, url);
        return true;
    }
}
