package com.zalvonex.files.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.exception.LocationException;

/**
 * Methods for saving/loading the widget settings.
 */
public final class Widgets {

	/**
	 * This is the name of the file where the widget associations (through the appWidgetId) are
	 * stored.
	 */
	private static final String PREFERENCES_NAME = "com.zalvonex.files.widget";
	/**
	 * Keys are this prefix plus the widget id, e.g. id 42 is stored under "widget_42".
	 */
	private static final String PREFERENCE_PREFIX = "widget_";

	// Extra for widget intents
	private static final String INTENT_EXTRA = "startPath";

	// Static methods only
	private Widgets() {

	}

	/**
	 * Checks if a given activity was called from a widget configuration.
	 * 
	 * @param activity the activity to check
	 * @return {@code true} if the activity has been called to configure a widget, and {@code false}
	 *         otherwise
	 */
	public static boolean isWidgetConfiguration(Activity activity) {
		Check.notNull(activity);

		String action = activity.getIntent().getAction();
		return AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(action);
	}

	/**
	 * Marks the given location and the selected appWidgetId as associated and closes the given
	 * activity.
	 * 
	 * @param activity the activity
	 * @param location the location to associate with the appWidgetId
	 */
	public static void pick(Activity activity, Location location) {
		Check.notNull(activity);
		Check.notNull(location);

		Intent intent = activity.getIntent();
		Bundle extras = intent.getExtras();
		// Without extras nothing is saved and the activity stays open.
		if (extras != null) {
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			save(activity, location, appWidgetId);

			// Update the widget using the selected location
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
			FolderWidgetProvider.update(activity, appWidgetManager, appWidgetId, location);

			// The widget host expects the widget id back with RESULT_OK; without it the placement
			// is treated as cancelled.
			Intent result = new Intent();
			result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}

	/**
	 * Loads the location associated with the given widget.
	 * 
	 * @param context the context
	 * @param appWidgetId the app widget id
	 * @return the location associated with the widget, or {@code null} if widget not found, or the
	 *         associated location could not be unmarshalled
	 */
	public static Location load(Context context, int appWidgetId) {
		// Never throws on bad stored data. Unmarshalling errors are reported and yield null, which
		// callers treat as an unconfigured widget.
		Check.notNull(context);

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String marshalled = prefs.getString(PREFERENCE_PREFIX + appWidgetId, null);
		Location location = null;
		if (Strings.isEmpty(marshalled)) {
			// No location associated with the widget appWidgetId.
			location = null;
		} else if (!Locations.startsWithValidId(marshalled)) {
			//
			// Widget-location association stored as a plain path -- example:
			//
			// /storage/emulated/0
			//
			// New association: local:/storage/emulated/0
			//
			// Next time this widget is loaded, the code above will stop here.
			//
			marshalled = Locations.PREFIX_LOCAL + ':' + marshalled;

			// Try to unmarshall it once more.
			try {
				location = Locations.unmarshall(marshalled);
				// The rewritten value is saved only when it unmarshalled, so a bad old entry stays
				// as it was and is retried on the next load.
				if (location != null) {
					// Save the new association
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(PREFERENCE_PREFIX + appWidgetId, marshalled);
					// commit writes before returning, so the migrated form is stored by the time
					// the location is used.
					editor.commit();
				}
			} catch (Exception e) {
				Analytics.onException(e, false);
				Log.error("Could not unmarshall an old widget location: " + marshalled, e);
			}
		} else {
			try {
				// We have found a location, unmarshall it
				location = Locations.unmarshall(marshalled);
			} catch (Exception e) {
				Analytics.onException(e, false);
				Log.error("Could not unmarshall a widget location: " + marshalled, e);
			}
		}

		return location;
	}

	private static void save(Context context, Location location, int appWidgetId) {
		Check.notNull(context);
		Check.notNull(location);

		// Save the location associated with the widget, the widget appWidgetId is the key
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Stored in the "id:content" form, so load gets back the same kind of location.
		editor.putString(PREFERENCE_PREFIX + appWidgetId, Locations.marshall(location));
		editor.commit();
	}

	// Called from FolderWidgetProvider.onDeleted.
	public static void clear(Context context, int appWidgetId) {
		Check.notNull(context);

		// Remove the location associated with the widget, the widget appWidgetId is the key
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PREFERENCE_PREFIX + appWidgetId);
		editor.commit();
	}

	/**
	 * Sets the location to start when starting from a widget.
	 * 
	 * @param intent the intent
	 * @param location the location
	 */
	public static void setLocation(Intent intent, Location location) {
		// A null intent or location is ignored silently, leaving the extra unset.
		if (intent != null && location != null) {
			String marshalled = Locations.marshall(location);
			intent.putExtra(INTENT_EXTRA, marshalled);
		}
	}

	/**
	 * Gets the location to start when starting from a widget.
	 * 
	 * @param activity the activity
	 * @param intent the intent
	 * @return the location given in the intent
	 */
	public static Location getLocation(Activity activity, Intent intent) throws LocationException {
		Check.notNull(activity);

		// Returns null when there is no intent, no extras or no extra. A present but unparsable
		// extra throws from Locations.unmarshall instead.
		Location location = null;
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String marshalled = extras.getString(INTENT_EXTRA);
				if (marshalled != null) {
					location = Locations.unmarshall(marshalled);
				}
			}
		}

		return location;
	}
}
