/*
 * Stand-in for the Google Analytics Tracker (play-services-analytics), which no registry here
 * serves as a jar. Instead of sending hits to Google it logs them and keeps the latest ones in
 * memory, where tests can read them with getHits(). Exception reporting is only recorded as a flag;
 * no uncaught-exception handler is installed.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    /** How many hits are kept. */
    private static final int MAX_HITS = 100;

    private final Map<String, String> params = new HashMap<String, String>();

    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private boolean exceptionReporting;

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public synchronized void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    /** Sets the screen name ("&cd") sent with all following hits. */
    public synchronized void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /** Records one hit: the tracker's parameters overridden by the given ones. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(params);
        if (hit != null) {
            sent.putAll(hit);
        }
        if (hits.size() == MAX_HITS) {
            hits.remove(0);
        }
        hits.add(Collections.unmodifiableMap(sent));
        Log.d(TAG, "hit: " + sent);
    }

    /** Returns the recorded hits, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
