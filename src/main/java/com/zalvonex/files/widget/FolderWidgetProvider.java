/*
 * Keeps home-screen folder widgets in step with the locations that Widgets stores per widget id.
 * On update, each widget's saved location is loaded and rendered; on deletion, its stored entry is
 * removed. The static update builds the widget's views with the location's display name and an
 * icon chosen from its type. It also attaches a pending intent that opens FilesActivity with the
 * widget id and the marshalled location. Widgets.pick calls update right after saving a newly
 * configured widget's location, so the widget shows it at once.
 */
package com.zalvonex.files.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.mime.Category;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.utils.Detector;
import com.zalvonex.vfs.Location;

public class FolderWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Ids whose stored location cannot be loaded are skipped, so those widgets keep the views
		// they last had.
		for (int i = 0; i < appWidgetIds.length; i++) {
			int id = appWidgetIds[i];
			Location location = Widgets.load(context, id);
			if (location != null) {
				update(context, appWidgetManager, id, location);
			}
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			int id = appWidgetIds[i];
			// Removes the stored association for each deleted widget, so no preference entry
			// outlives its widget.
			Widgets.clear(context, id);
		}
	}

	/**
	 * This method is called from both Widgets and FolderWidgetProvider. Do not make private.
	 */
	public static void update(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Location location) {
		Check.notNull(context);
		Check.notNull(appWidgetManager);

		// If for some reason the widget has been configured, but we can't load it anymore, just clear
		// the text.
		if (location == null) {
			// Blanking the label still pushes a full view set for the id, but with no click intent
			// attached.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_folder);
			views.setTextViewText(R.id.widgetText, "");
			appWidgetManager.updateAppWidget(appWidgetId, views);
			return;
		}

		/* 
		 * Create an Intent to launch our main activity.
		 */
		Intent mainIntent = new Intent(context, FilesActivity.class);
		mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Setting the data to the intent's own URI form, which holds the widget id extra, makes
		// each widget's intent distinct under Intent.filterEquals. Without it, request code 0 with
		// FLAG_UPDATE_CURRENT would yield one shared PendingIntent. Each update would then
		// overwrite the extras seen by every widget.
		mainIntent.setData(Uri.parse(mainIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// Stores the marshalled "id:content" string, which Widgets.getLocation turns back into a
		// Location.
		Widgets.setLocation(mainIntent, location);

		// Create a pending intent
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		/* 
		 * Update the views. 
		 */
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_folder);
		// Only the icon is clickable; the label has no click intent.
		views.setOnClickPendingIntent(R.id.widgetImage, pendingIntent);

		// Set the text
		String displayName = location.getDisplayName(context, false);
		views.setTextViewText(R.id.widgetText, (location == null) ? "" : displayName);

		// Set the image based on location type
		views.setImageViewResource(R.id.widgetImage, getImageResourceByFormat(location));

		// Apply changes to the AppWidgetManager
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	private static int getImageResourceByFormat(Location location) {
		Check.notNull(location);

		int resourceId;
		// Directories get the folder icon without running format detection.
		if (location.isDirectory()) {
			resourceId = R.drawable.mime_folder;
		} else {
			int format = Detector.getFormat(location, true);
			// Category values as returned by Category.fromFormat
			int category = Category.fromFormat(format);
			switch (category) {
				case Category.AUDIO: {
					resourceId = R.drawable.mime_audio;
					break;
				}
				case Category.VIDEO: {
					resourceId = R.drawable.mime_video;
					break;
				}
				case Category.PRESENTATION: {
					resourceId = R.drawable.mime_presentation;
					break;
				}
				case Category.SPREADSHEET: {
					resourceId = R.drawable.mime_spreadsheet;
					break;
				}
				// Text, document and ebook categories share one icon.
				case Category.TEXT:
				case Category.DOCUMENT:
				case Category.EBOOK: {
					resourceId = R.drawable.mime_document;
					break;
				}
				case Category.IMAGE: {
					resourceId = R.drawable.mime_image;
					break;
				}
				case Category.COMPRESSED: {
					resourceId = R.drawable.mime_compressed;
					break;
				}
				case Category.APK: {
					resourceId = R.drawable.mime_apk;
					break;
				}
				// Any category not listed, including ones Category.fromFormat may add later, falls
				// back to the generic icon.
				default: {
					resourceId = R.drawable.mime_other;
					break;
				}
			}
		}

		return resourceId;
	}
}
