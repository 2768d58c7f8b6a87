/*
 * Stand-in for Google Analytics (play-services-analytics). Google ships it only as AARs whose
 * implementation artefacts no registry here serves, so this class keeps the small part of its API
 * the app calls. It sends nothing anywhere: see Tracker.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context was null");
        }
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
