package com.zalvonex.files.settings;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvonex.android.core.ui.SinglePageWebViewClient;
import com.zalvonex.files.R;

/**
 * The about pane of the tablet settings screen. Same page as AboutActivity.
 */
@SuppressLint("NewApi")
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        // The client gets the same host as the page loaded below, so keep the two in step if the
        // address changes.
        webView.setWebViewClient(new SinglePageWebViewClient(getActivity(), "files-vendor.example"));
        webView.loadUrl("http://files-vendor.example/files-about.html");
        return view;
    }

}
