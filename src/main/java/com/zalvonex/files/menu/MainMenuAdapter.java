/*
 * Supplies the rows of the custom main menu dialog. getMenu lists twelve caption/id pairs in
 * display order. createItem hides the remove-ads row when it is unavailable and swaps in the
 * current display-type caption. isItemEnabled decides each row's flag from the current location
 * and configuration. The context must be a FilesActivity, since both overrides cast it.
 */
package com.zalvonex.files.menu;

import android.content.Context;

import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.settings.DisplayType;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;

class MainMenuAdapter extends CustomMenuAdapter {
	
	public MainMenuAdapter(final Context context) {
		super(context);
	}
	
	@Override
	protected int[][] getMenu() {
		return new int[][] {
				{ R.string.main_menu_select, R.id.menu_select },
				{ R.string.main_menu_search, R.id.menu_search },
				{ R.string.main_menu_paste, R.id.menu_paste },
				{ R.string.main_menu_sort, R.id.menu_sort },
				{ R.string.main_menu_new_folder, R.id.menu_new_folder },
				{ R.string.main_menu_display_type_grid, R.id.menu_display_type },
				{ R.string.main_menu_settings, R.id.menu_settings },
				{ R.string.main_menu_set_as_home, R.id.menu_set_as_home },
				{ R.string.main_menu_rescan_media, R.id.menu_rescan_media },
				{ R.string.main_menu_remove_ads, R.id.menu_remove_ads },
				{ R.string.main_menu_feedback, R.id.menu_feedback },
				{ R.string.main_menu_debug, R.id.menu_debug }
		};
	}
	
	@Override
	protected boolean isItemEnabled(int id) {
		// Ids with no condition reach the grouped cases below and keep this default of true.
		boolean enabled = true;
		
		final FilesActivity activity = ((FilesActivity)getContext());
		
		switch (id) {
			case R.id.menu_select: {
				Location current = HistoryUtil.getCurrentLocation(activity);
				enabled = Menus.isSelectEnabled(current);
				break;
			}
			case R.id.menu_search: {
				Location current = HistoryUtil.getCurrentLocation(activity);
				enabled = Menus.isSearchEnabled(current);
				break;
			}
			case R.id.menu_paste: {
				Location current = HistoryUtil.getCurrentLocation(activity);
				enabled = Menus.isPasteEnabled(activity, current);
				break;
			}
			case R.id.menu_new_folder: {
				Location current = HistoryUtil.getCurrentLocation(activity);
				enabled = Menus.isNewFolderEnabled(current);
				break;
			}
			case R.id.menu_set_as_home: {
				Location current = HistoryUtil.getCurrentLocation(activity);
				enabled = Menus.isSetAsHomeEnabled(current);
				break;
			}
			case R.id.menu_remove_ads:
				enabled = Menus.isRemoveAdsEnabled(activity);
				break;
			case R.id.menu_debug:
				enabled = Menus.isDebugEnabled();
				break;
			case R.id.menu_sort:
			case R.id.menu_display_type:
			case R.id.menu_settings:
			case R.id.menu_rescan_media:
			case R.id.menu_feedback: {
				break;
			}
			// Any id added to getMenu needs a case here. Otherwise the adapter's constructor
			// throws, because it builds the items through update.
			default: {
				throw new UnhandledCaseException(id);
			}
		}
		
		return enabled;
	}
	
	@Override
	protected CustomMenuItem createItem(Context context, int captionId, int itemid) {
		// убрать пункт удаления рекламы, если он недоступен
		if (itemid == R.id.menu_remove_ads) {
			final FilesActivity activity = ((FilesActivity)getContext());
			if (!Menus.isRemoveAdsEnabled(activity)) {
				// Returning null makes createItems skip the row, so the dialog then shows eleven
				// rows instead of twelve.
				return null;
			}
		}
		
		if (itemid == R.id.menu_display_type) {
			// заменить заголовок с помощью нужного ресурса
			final int displayType = Settings.getDisplayType(context);
			// The caption from the table is overridden here by a title looked up from the saved
			// display type. It therefore changes after a display-type switch, once update runs
			// again.
			captionId = DisplayType.getTitleId(displayType);
		}
		
		return new CustomMenuItem(captionId, itemid, isItemEnabled(itemid));
	}

}
