/*
 * Keeps process-wide state for the app: one Clipboard made at construction, a static application
 * Context stored in onCreate, and an analytics Tracker created on first request. The static
 * helpers reach the clipboard through get(), which depends on onCreate having stored the context.
 * getClipboard loads the clipboard on first use.
 */
package com.zalvonex.files;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zalvonex.android.core.Threads;
import com.zalvonex.files.clipboard.Clipboard;
import com.zalvonex.files.configuration.Configuration;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.exception.LocationException;

import java.util.concurrent.Callable;

public class FilesApplication extends Application {

	private final Clipboard clipboard;
	/**
	 * Set in onCreate. Until then, get() and every static helper throw a NullPointerException.
	 */
	private static Context context;

	// Tracker
	private static final String TRACKING_ID = "UA-XXXXXXXX-X";
	private Tracker tracker;

	public FilesApplication() {
		clipboard = new Clipboard();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static FilesApplication get() {
		return (FilesApplication) context.getApplicationContext();
	}

	/**
	 * Synchronized, so concurrent callers cannot create two trackers. It returns null while
	 * Configuration.analytics() is false.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null && Configuration.analytics()) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(TRACKING_ID);
			tracker.enableExceptionReporting(true);
		}
		return tracker;
	}

	/**
	 * On first use the clipboard loads on a new thread, and the call waits for it. A null or false
	 * load result returns null, and the clipboard is returned only if it reports itself
	 * initialized. A LocationException is rethrown unchanged; any other exception is wrapped in a
	 * RuntimeException.
	 */
	public static Clipboard getClipboard() throws LocationException {
		try {
			final Clipboard loadTarget = get().clipboard;
			if (!loadTarget.isInitialized()) {
				Boolean loaded = Threads.runOnNewThread(new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						return loadTarget.load(context);
					}
				});
				if (loaded == null || !loaded) {
					return null;
				}
			}

			Clipboard clipboard;
			if (!loadTarget.isInitialized()) {
				clipboard = null;
			} else {
				clipboard = loadTarget;
			}

			return clipboard;

		} catch (LocationException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	};

	/**
	 * The cut and copy helpers forward straight to the single clipboard and do not go through the
	 * loading done in getClipboard.
	 */
	public static void cut(Context context, Location entry, Location sourceRoot) {
		get().clipboard.cut(context, entry, sourceRoot);
	}

	public static void cut(Context context, Location[] entries, Location sourceRoot) {
		get().clipboard.cut(context, entries, sourceRoot);
	}

	public static void copy(Context context, Location entry, Location sourceRoot) {
		get().clipboard.copy(context, entry, sourceRoot);
	}

	public static void copy(Context context, Location[] entries, Location sourceRoot) {
		get().clipboard.copy(context, entries, sourceRoot);
	}
}
