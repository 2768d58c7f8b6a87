/*
 * Builds and refreshes the native options menu for the file browser. create inflates the menu
 * resource, and update re-evaluates each item against the current location. It uses the same Menus
 * checks that MainMenuAdapter applies to the custom dialog.
 */
package com.zalvonex.files.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilePicker;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.settings.DisplayType;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;

public final class MainMenu {
	
	private MainMenu() {
		
	}
	
	public static void create(FilesActivity activity, Menu menu) {
		Check.notNull(activity);
		Check.notNull(menu);
		
		try {
			activity.getMenuInflater().inflate(R.menu.files, menu);
			FilePicker.setupMenu(activity, menu);
		} catch (Exception e) {
			Log.error("Could not create the main menu", e);
			Analytics.onException(e, false);
		}
	}
	
	public static void update(FilesActivity activity, Menu menu) {
		Check.notNull(activity);
		
		// A null menu is tolerated and simply skipped.
		if (menu == null)
			return;
		
		try {
			Location current = HistoryUtil.getCurrentLocation(activity);
			
			Menus.setEnabled(menu, R.id.menu_select, Menus.isSelectEnabled(current));
			Menus.setEnabled(menu, R.id.menu_search, Menus.isSearchEnabled(current));
			Menus.setEnabled(menu, R.id.menu_paste, Menus.isPasteEnabled(activity, current));
			Menus.setEnabled(menu, R.id.menu_new_folder, Menus.isNewFolderEnabled(current));
			Menus.setEnabled(menu, R.id.menu_set_as_home, Menus.isSetAsHomeEnabled(current));
			Menus.setEnabled(menu, R.id.menu_debug, Menus.isDebugEnabled());
			
			if (!Menus.isRemoveAdsEnabled(activity)) {
				// Unlike the other items, this one is removed rather than disabled. This matches
				// the custom dialog, where createItem drops the same row.
				menu.removeItem(R.id.menu_remove_ads);
			}
			
			final MenuItem displayTypeMenuItem = menu.findItem(R.id.menu_display_type);
			DisplayType.updateMenu(activity, displayTypeMenuItem);
		} catch (Exception e) {
			// Errors are logged and reported to analytics instead of being thrown.
			Log.error("Could not update the main menu", e);
			Analytics.onException(e, false);
		}
	}
	
}
