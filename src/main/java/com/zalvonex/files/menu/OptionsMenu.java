/*
 * Carries out the action behind a chosen menu id. CustomMenuDialog calls onItemSelected for both
 * the main and selection dialogs. onItemSelected sends each id either to a private handler here or
 * straight to Selections or Operations. Most handlers here also record a ui_action analytics
 * event. Failures in rescanning media or opening a page are logged rather than thrown.
 */
package com.zalvonex.files.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zalvonex.Ads;
import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.ContentFragment;
import com.zalvonex.files.Device;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.Media;
import com.zalvonex.files.R;
import com.zalvonex.files.operation.Operations;
import com.zalvonex.files.selection.Selections;
import com.zalvonex.files.settings.DisplayType;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;

/**
 * Обработка выбранных пунктов меню
 */
public final class OptionsMenu {
	
	/**
	 * Opened through openPage by the feedback item.
	 */
	private static final String PAGE_FEEDBACK = "http://vendor.example/files";
	
	private OptionsMenu() {
		
	}
	
	public static void onItemSelected(FilesActivity activity, int itemid) {
		Check.notNull(activity);
		
		switch (itemid) {
			case android.R.id.home: {
				onHome(activity);
				break;
			}
			case R.id.menu_select: {
				onSelect(activity);
				break;
			}
			case R.id.menu_share: {
				Selections.onShare(activity);
				break;
			}
			case R.id.menu_set_as_home: {
				onSetAsHome(activity);
				break;
			}
			case R.id.menu_compress: {
				Selections.onCompress(activity);
				break;
			}
			case R.id.menu_select_all: {
				Selections.onSelectAll(activity);
				break;
			}
			case R.id.menu_select_none: {
				Selections.onSelectNone(activity);
				break;
			}
			case R.id.menu_search: {
				onSearch(activity);
				break;
			}
			case R.id.menu_paste: {
				Operations.paste(activity);
				break;
			}
			case R.id.menu_sort: {
				onSort(activity);
				break;
			}
			case R.id.menu_new_folder: {
				Operations.showCreateFolder(activity);
				break;
			}
			case R.id.menu_display_type: {
				onDisplayType(activity);
				break;
			}
			case R.id.menu_settings: {
				onSettings(activity);
				break;
			}
			case R.id.menu_rescan_media: {
				onRescanMedia(activity);
				break;
			}
			case R.id.menu_remove_ads: {
				onRemoveAds(activity);
				break;
			}
			case R.id.menu_feedback: {
				onFeedback(activity);
				break;
			}
			case R.id.menu_debug: {
				onDebug(activity);
				break;
			}
			default: {
				// Unknown ids are only logged, unlike the menu adapters, which throw for ids they
				// do not handle.
				Log.error("BUG! unhandled case, itemid: %d", itemid);
			}
		}
	}
	
	public static void onHome(FilesActivity activity) {
		Check.notNull(activity);
		
		Location location = Settings.getHomeFolder(activity);
		activity.getPanel().chdir(location, 0);

		Analytics.onEvent("ui_action", "menu", "options_home");			
	}
	
	private static void onSetAsHome(FilesActivity activity) {
		// Stores whatever location is current. The menus enable this item only when that location
		// is a directory, per Menus.isSetAsHomeEnabled.
		Location location = HistoryUtil.getCurrentLocation(activity);
		activity.setHomeFolder(location);
		
		Analytics.onEvent("ui_action", "menu", "options_set_as_home");
	}
	
	@SuppressWarnings("deprecation")
	private static void onRescanMedia(FilesActivity activity) {
		try {
			// The media scanner is asked to scan the storage folder, since apps may not send the
			// system's ACTION_MEDIA_MOUNTED.
			Media.add(activity, Environment.getExternalStorageDirectory());
			
			// The toast confirms only that the scan was requested. An exception from the request
			// instead shows the failure toast and skips the analytics event.
			Toast.makeText(activity, R.string.toast_rescan_started, Toast.LENGTH_SHORT).show();
			
			Analytics.onEvent("ui_action", "menu", "options_rescan_media");
		} catch (Exception e) {
			Log.warn("Could not start rescanning the media files", e);
			Toast.makeText(activity, R.string.toast_rescan_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	/** Нажали на отображение элементов */
	private static void onDisplayType(FilesActivity activity) {
		int oldDisplayType = Settings.getDisplayType(activity);
		// The next type is persisted before anything refreshes, so later reads of Settings,
		// including MainMenuAdapter's caption lookup, see the new value.
		int newDisplayType = DisplayType.getNext(oldDisplayType);
		
		Settings.setDisplayType(activity, newDisplayType);
		
		DisplayType.updateView(activity);
		// When the custom menu is in use, the native item is left alone. The dialog's caption is
		// recomputed from Settings on the adapter's next update instead.
		if (!Device.useCustomMenu(activity)) {
			DisplayType.updateMenu(activity, activity.getDisplayTypeMenuItem());
		}
		
		// The event name carries the new type number; for example, switching to type 1 logs
		// options_displaytype_1.
		Analytics.onEvent("ui_action", "menu", "options_displaytype_" + newDisplayType);
	}
	
	/** нажали на настройки */
	private static void onSettings(FilesActivity activity) {
		Device.startPreferences(activity);
		
		Analytics.onEvent("ui_action", "menu", "options_settings");
	}
	
	/** нажали на Remove Ads */
	private static void onRemoveAds(FilesActivity activity) {
		boolean started = Ads.startRemove(activity);
		
		// The event is recorded only when Ads.startRemove reports that the flow actually started.
		if (started) {		
			Analytics.onEvent("ui_action", "menu", "options_remove_ads");
		}
	}
	
	/** нажали на Feedback */
	private static void onFeedback(FilesActivity activity) {
		openPage(activity, PAGE_FEEDBACK);
		
		Analytics.onEvent("ui_action", "menu", "options_feedback");
	}
	
	/** нажали на Select */
	private static void onSelect(FilesActivity activity) {
		// Assumes the content fragment is present and is a ContentFragment; otherwise the cast or
		// the call fails.
		ContentFragment fragment = (ContentFragment)activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
		fragment.startSelectionMode();

		Analytics.onEvent("ui_action", "menu", "options_select");
	}
	
	/** нажали на поиск */
	private static void onSearch(FilesActivity activity) {
		activity.showDialog(R.id.dialog_search);
		
		Analytics.onEvent("ui_action", "menu", "options_search");
	}
	
	/** нажали на сортировку */
	private static void onSort(FilesActivity activity) {
		activity.showDialog(R.id.dialog_sort);
		
		Analytics.onEvent("ui_action", "menu", "options_sort");
	}

	/** нажали на Debug */
	private static void onDebug(Activity activity) {
		// Unlike the other handlers, this one records no analytics event.
		activity.showDialog(R.id.dialog_debug);
	}
	
	private static void openPage(Activity activity, String address) {
		try {
			Uri url = Uri.parse(address);
			// An ACTION_VIEW intent lets the system pick an app for the address. If no app can
			// handle it, startActivity throws and the error is logged.
			final Intent intent = new Intent(Intent.ACTION_VIEW, url);
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.error("Could not open the page: %s", e);
		}
	}
}
