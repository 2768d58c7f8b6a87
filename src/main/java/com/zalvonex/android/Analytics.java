package com.zalvonex.android;

import com.google.android.gms.analytics.Tracker;
import com.zalvonex.files.FilesApplication;
import com.zalvonex.files.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends screen views, events and exceptions to the application's tracker. Does nothing when
 * analytics is off, may be called from any thread and never throws.
 */
public final class Analytics {

    /** Longest exception description the tracker accepts. */
    private static final int MAX_DESCRIPTION = 150;

    public static void onResume(String screen) {
        Tracker tracker = getTracker();
        if (tracker == null) {
            return;
        }

        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        try {
            // The screen name stays on the tracker, so it must not change between the two calls.
            synchronized (tracker) {
                tracker.setScreenName(screen);
                tracker.send(hit);
            }
        } catch (Exception e) {
            Log.warn("Could not send the screen view", e);
        }
    }

    public static void onEvent(String category, String action, String label) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        hit.put("&el", label);
        send(hit);
    }

    public static void onException(Throwable throwable, boolean fatal) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", describe(throwable));
        hit.put("&exf", fatal ? "1" : "0");
        send(hit);
    }

    private static void send(Map<String, String> hit) {
        Tracker tracker = getTracker();
        if (tracker == null) {
            return;
        }

        try {
            synchronized (tracker) {
                tracker.send(hit);
            }
        } catch (Exception e) {
            Log.warn("Could not send the hit", e);
        }
    }

    /**
     * Returns null if analytics is off or the application is not available.
     */
    private static Tracker getTracker() {
        try {
            return FilesApplication.get().getTracker();
        } catch (Exception e) {
            Log.warn("No tracker", e);
            return null;
        }
    }

    /**
     * The class, the message and the place where it was thrown, cut to the longest allowed length.
     */
    private static String describe(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }

        StringBuilder description = new StringBuilder(throwable.getClass().getSimpleName());
        if (throwable.getMessage() != null) {
            description.append(": ").append(throwable.getMessage());
        }
        StackTraceElement[] trace = throwable.getStackTrace();
        if (trace != null && trace.length > 0) {
            description.append(" (@").append(trace[0].getClassName()).append(':')
                    .append(trace[0].getMethodName()).append(':').append(trace[0].getLineNumber())
                    .append(')');
        }

        return description.length() > MAX_DESCRIPTION
                ? description.substring(0, MAX_DESCRIPTION) : description.toString();
    }

    private Analytics() {
        /* Must never be used */
    }
}
