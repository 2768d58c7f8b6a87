package com.zalvonex.files.menu;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.ContentView;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.clipboard.Clipboard;
import com.zalvonex.files.configuration.Configuration;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.local.LocalLocation;
import com.zalvonex.vfs.root.RootLocation;
import com.zalvonex.vfs.search.SearchLocation;

/**
 * Доступность пунктов меню
 */
public final class Menus {
	
	private Menus() {
		
	}
	
	/**
	 * Posts to the UI thread so this can be called from background work. Off the UI thread, the
	 * invalidation happens later, not before this returns.
	 */
	public static void invalidateOptionsMenu(final Activity activity) {
		Check.notNull(activity);
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.invalidateOptionsMenu();
			}
		});
	}
	
	public static boolean isSelectEnabled(Location current) {
		Check.notNull(current);
		
		// недоступно для Root папки
		return !(current instanceof RootLocation);
	}
	
	public static boolean isSearchEnabled(Location current) {
		Check.notNull(current);
		
		// недоступно для Root папки и поиска
		return !(current instanceof RootLocation) && !(current instanceof SearchLocation);
	}
	
	public static boolean isPasteEnabled(Context context, Location current) {
		Check.notNull(context);
		Check.notNull(current);
		
		// недоступно для Root папки, поиска и пустого буфера обмена
		return !(current instanceof RootLocation) && !(current instanceof SearchLocation) && !Clipboard.isEmptyWithoutLoad(context);
	}
	
	public static boolean isNewFolderEnabled(Location current) {
		Check.notNull(current);
		
		// недоступно для Root папки и поиска
		return !(current instanceof RootLocation) && !(current instanceof SearchLocation);
	}
	
	/**
	 * location is the single target item. Directories are never shareable.
	 */
	public static boolean isShareEnabled(Location current, Location location) {
		Check.notNull(current);
		Check.notNull(location);
		
		// делиться можно только локальными файлами
		return (current instanceof LocalLocation) && !location.isDirectory();
	}
	
	/**
	 * Share is enabled only if every checked row is a file. A null adapter disables it.
	 */
	public static boolean isShareEnabled(Location current, ContentView content) {
		Check.notNull(current);
		Check.notNull(content);
		
		// делиться можно только локальными файлами
		if (!(current instanceof LocalLocation)) {
			return false;
		}
		
		// нельзя делиться, если не выбран ни один файл
		if (!content.isAnythingChecked()) {
			return false;
		}
		
		// проверить на папки в выбранных объектах
		final ListAdapter adapter = content.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				if (content.isItemChecked(i)) {
					// Assumes the content adapter's items are Location objects.
					final Location location = (Location)adapter.getItem(i);
					if (location.isDirectory()) {
						// если в списке выбранных папок, то нельзя делиться такими папками
						return false;
					}
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * current is only null-checked. Only directories qualify.
	 */
	public static boolean isAddAsBookmarkEnabled(Location current, Location location) {
		Check.notNull(current);
		Check.notNull(location);
		
		return location.isDirectory();
	}
	
	public static boolean isSetAsHomeEnabled(Location location) {
		Check.notNull(location);
		
		return location.isDirectory();
	}
	
	/**
	 * location is only null-checked. The answer depends on current alone.
	 */
	public static boolean isCutCopyDeleteEnabled(Location current, Location location) {
		Check.notNull(current);
		Check.notNull(location);
		
		// нельзя удалять Root папку и её подпапки
		return !(current instanceof RootLocation);
	}
	
	public static boolean isCutCopyDeleteEnabled(Location current, ContentView content) {
		Check.notNull(current);
		Check.notNull(content);
		
		// нельзя удалять Root папку и её подпапки
		if (current instanceof RootLocation) {
			return false;
		}

		// нельзя удалять, если не выбран ни один файл
		if (content.getCheckedItemCount() == 0) {
			return false;
		}
		
		// можно, если не пустой список
		final ListAdapter adapter = content.getAdapter();
		// A null or empty adapter disables the action even if the checked count is non-zero.
		return (adapter != null && adapter.getCount() > 0);
	}
	
	public static boolean isCompressEnabled(Location current, Location selected) {
		Check.notNull(current);
		Check.notNull(selected);
		
		// можно на Local Storage
		return current instanceof LocalLocation;
	}
	
	public static boolean isCompressEnabled(Location current, ContentView content) {
		Check.notNull(current);
		Check.notNull(content);
		
		// можно на Local Storage
		if (!(current instanceof LocalLocation)) {
			return false;
		}
		
		// нельзя, если не выбран ни один файл
		if (!content.isAnythingChecked()) {
			return false;
		}
		
		// можно на выбранные файлы/папки
		return true;
	}
	
	public static boolean isRenameEnabled(Location current, Location location) {
		// location is not null-checked. A null location skips the instanceof branch and returns
		// true.
		Check.notNull(current);
		
		// нельзя переименовывать Root папку и её подпапки
		if (current instanceof RootLocation) {
			return false;
		}
		
		// нельзя переименовывать / и /mnt/sdcard
		if (location instanceof LocalLocation) {
			final LocalLocation localLocation = (LocalLocation)location;
			String path = localLocation.getAbsolutePath();
			// Exact string match: "/mnt/sdcard/" or another path to the same directory still
			// counts as renamable.
			return !("/".equals(path) || "/mnt/sdcard".equals(path));
		}
		
		return true;
	}
	
	public static boolean isSelectAllEnabled(ContentView content) {
		Check.notNull(content);
		
		// Enabled while at least one row is unchecked. For an empty list, 0 < 0 disables it.
		return content.getCheckedItemCount() < content.getCount();
	}
	
	public static boolean isSelectNoneEnabled(ContentView content) {
		Check.notNull(content);
		
		return content.isAnythingChecked();
	}
	
	public static boolean isRemoveAdsEnabled(FilesActivity activity) {
		Check.notNull(activity);
		
		if (Configuration.removeAdsSupported()) {
			// Market 2 with ads hides the item once the user is ad-free. Otherwise it follows the
			// ads flag alone.
			if (Configuration.getMarket() == 2 && Configuration.ads()) {
				// Если уже куплено, то не показывать кнопку
				return !(activity.isAdFree());
			} else {
				// Доступно, пока показывается реклама
				return Configuration.ads();
			}
		}
		
		return false;
	}
	
	public static boolean isDebugEnabled() {
		return Configuration.debug();
	}
	
	/**
	 * Ids absent from the menu are silently ignored, so one helper serves menus lacking some
	 * items.
	 */
	public static void setEnabled(Menu menu, int id, boolean enabled) {
		Check.notNull(menu);
		
		final MenuItem item = menu.findItem(id);
		if (item != null) {
			item.setEnabled(enabled);
		}
	}

}
