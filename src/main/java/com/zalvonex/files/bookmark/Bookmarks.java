/*
 * Keeps an ordered list of folder bookmarks in a private SharedPreferences file, with one string
 * per bookmark under keys "0", "1" and so on, plus a "created" flag. Each stored string is the
 * caption, a separator and the marshalled location. Every mutator reads the whole list with
 * getAll, changes it in memory and writes it back through save, which clears the file and rewrites
 * every key. getAll seeds six default locations on first use and upgrades stored paths that lack a
 * location id. Lookups match bookmarks by comparing marshalled location strings.
 */
package com.zalvonex.files.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;

import java.util.ArrayList;
import java.util.List;

public class Bookmarks {

	public static final String EXTRA_PATH = "path";

	private static final String PREFERENCES_NAME = "com.zalvonex.files.bookmarks";

	/**
	 * getAll splits each stored value on this string, so a caption or path containing it yields
	 * more than two parts and that bookmark is skipped on reload.
	 */
	private static final String CAPTION_PATH_SEPARATOR = "&&&&&";
	
	/**
	 * Every save writes this key as true, so its presence is how getAll tells a seeded file from a
	 * fresh one and whether the seeding save failed.
	 */
	private static final String CREATED_KEY = "created";

	private Bookmarks() {
	}

	public static List<Bookmark> getAll(Context context) {
		Check.notNull(context);

		List<Bookmark> res;

		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		// This is the case where the preferences has not been created yet.
		// Create default bookmarks and save.
		// Check if the save was successful. If not keep the default bookmarks
		// but do not save them to the preferences (all future calls must not)
		// use the preferences).
		if (!preferences.contains(CREATED_KEY)) {
			res = createDefaultBookmarks(context);
			save(context, res);
			// save ignores the commit result, so re-checking the flag is the only sign the write
			// failed; the defaults are then returned unsaved, and each later call tries seeding
			// again.
			if (!preferences.contains(CREATED_KEY)) {
				Log.error("Could not create the preferences file to store bookmarks.");
				return res;
			}
		}

		List<Bookmark> bookmarks;
		boolean fixedOldBookmark = false;

		// The count includes the created flag, so size - 1 is the number of bookmark keys; with
		// the flag and three bookmarks, size is 4 and keys 0 to 2 are read.
		int size = preferences.getAll().size();
		bookmarks = new ArrayList<Bookmark>(size);
		
		for (int n = 0; n < size - 1; n++) {

			String captionPath = preferences.getString(String.valueOf(n), null);

			if (captionPath == null) {
				// A missing index is skipped; the next save from this class rewrites the list
				// without the gap.
				Log.warn("Missing bookmark: #%d", n);
				continue;
			}

			String[] parts = captionPath.split(CAPTION_PATH_SEPARATOR);
			// Exactly two parts are required; split drops trailing empty strings, so a value
			// ending in the separator gives a single part and is rejected here.
			if (parts.length != 2) {
				Log.warn("Invalid bookmark: #%d, value: %s", n, captionPath);
				continue;
			}

			String caption = parts[0];
			String marshalledPath = parts[1];
			if (marshalledPath.length() == 0) {
				Log.warn("Empty path, value: %s", captionPath);
				continue;
			}
			
			// Here, we fix an old path and prepending "local:" to it.
			if (marshalledPath.startsWith("/") || !Locations.startsWithValidId(marshalledPath)) {
				fixedOldBookmark = true;
				marshalledPath = "local:" + marshalledPath;
			}

			Bookmark bookmark = new Bookmark(caption, marshalledPath);
			bookmarks.add(bookmark);
		}

		// The upgraded paths are written back once, so later reads find them already prefixed.
		if (fixedOldBookmark) {
			save(context, bookmarks);
		}

		res = bookmarks;

		return res;
	}

	/**
	 * Only directories that are not yet bookmarked get a new entry at the end of the list;
	 * matching is by marshalled location, so adding the same folder again under another caption
	 * changes nothing.
	 */
	public static void add(Context context, String caption, Location location) {
		Check.notNull(context);
		Check.notNull(caption);
		Check.notNull(location);

		if (location.isDirectory()) {
			List<Bookmark> bookmarks = getAll(context);
			Bookmark existingBookmark = find(bookmarks, location);
			if (existingBookmark == null) {
				String path = Locations.marshall(location);
				Bookmark newBookmark = new Bookmark(caption, path);
				bookmarks.add(newBookmark);
				save(context, bookmarks);
			}
		}
	}

	/**
	 * Removes by position in the list that getAll returns; an index at or beyond its size is
	 * logged and ignored.
	 */
	public static void delete(Context context, int idx) {
		Check.notNull(context);

		if (idx < 0) {
			Log.warn("Cannot delete, invalid index: %d", idx);
			return;
		}

		List<Bookmark> bookmarks = getAll(context);
		int size = bookmarks.size();
		if (size <= idx) {
			Log.warn("Cannot delete, invalid index: %d, size: %d", idx, size);
			return;
		}

		bookmarks.remove(idx);

		save(context, bookmarks);
	}

	/**
	 * Swaps in a bookmark with the new caption and the old marshalled location at the same
	 * position; an index past the end returns without writing.
	 */
	public static void rename(Context context, int idx, String newCaption) {
		Check.notNull(context);
		Check.notNegative(idx);
		Check.notNull(newCaption);

		List<Bookmark> bookmarks = getAll(context);
		if (idx > (bookmarks.size() - 1)) {
			return;
		}

		Bookmark oldBookmark = bookmarks.remove(idx);
		Bookmark bookmark = new Bookmark(newCaption, oldBookmark.getMarshalledLocation());
		bookmarks.add(idx, bookmark);

		save(context, bookmarks);
	}

	public static void moveUp(Context context, int idx) {
		Check.notNull(context);
		Check.notNegative(idx);

		if (idx == 0) {
			return;
		}

		// An index past the end makes remove throw IndexOutOfBoundsException, which is swallowed,
		// so nothing is saved.
		try {
			List<Bookmark> bookmarks = getAll(context);
			Bookmark bookmark = bookmarks.remove(idx);
			bookmarks.add(idx - 1, bookmark);
			save(context, bookmarks);
		} catch (IndexOutOfBoundsException ignored) {
		}
	}

	public static void moveDown(Context context, int idx) {
		Check.notNull(context);
		Check.notNegative(idx);

		try {
			List<Bookmark> bookmarks = getAll(context);

			if (idx > (bookmarks.size() - 1)) {
				return;
			}
			
			// For the last entry, for example index 2 of 3, removal leaves 2 items and add at 3
			// throws; the exception is caught, so the order stays unchanged and nothing is saved.
			Bookmark bookmark = bookmarks.remove(idx);
			bookmarks.add(idx + 1, bookmark);
			save(context, bookmarks);
		} catch (IndexOutOfBoundsException ignored) {
		}
	}

	/**
	 * Searches only the six default bookmarks, not the stored list, and falls back to the
	 * location's display name for any other location.
	 */
	public static String getDefaultCaption(Context context, Location location) {
		Check.notNull(context);
		Check.notNull(location);

		List<Bookmark> defaultBookmarks = createDefaultBookmarks(context);
		Bookmark bookmark = find(defaultBookmarks, location);
		return bookmark == null ? location.getDisplayName(context, false) : bookmark.getCaption();
	}

	/**
	 * Also searches only the default set; a null location gives null instead of failing a check.
	 */
	public static Bookmark findByPath(Context context, Location location) {
		Bookmark bookmark;
		if (location == null) {
			bookmark = null;
		} else {
			List<Bookmark> defaultBookmarks = createDefaultBookmarks(context);
			bookmark = find(defaultBookmarks, location);
		}
		return bookmark;
	}

	/**
	 * Returns the first index whose stored string equals the location's marshalled form, or -1
	 * when nothing matches or the location cannot be marshalled.
	 */
	public static int findIndex(List<Bookmark> bookmarks, Location location) {
		Check.notNull(bookmarks);
		Check.notNull(location);

		String path = Locations.marshall(location);
		if (path == null) {
			return -1;
		}

		for (int n = 0; n < bookmarks.size(); n++) {
			Bookmark bookmark = bookmarks.get(n);
			String bookmarkPath = bookmark.getMarshalledLocation();
			if (path.equals(bookmarkPath)) {
				return n;
			}
		}

		return -1;
	}

	public static Bookmark find(List<Bookmark> bookmarks, Location location) {
		Check.notNull(bookmarks);
		Check.notNull(location);

		Bookmark res;

		int bookmarkIndex = findIndex(bookmarks, location);
		if (bookmarkIndex < 0) {
			res = null;
		} else {
			res = bookmarks.get(bookmarkIndex);
		}

		return res;
	}

	/**
	 * The file is cleared before writing, so keys left from a longer earlier list do not linger
	 * and getAll's key count stays at the number of bookmarks plus one.
	 */
	private static void save(Context context, List<Bookmark> bookmarks) {

		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();

		preferencesEditor.clear();
		preferencesEditor.putBoolean(CREATED_KEY, true);

		for (int n = 0; n < bookmarks.size(); n++) {
			Bookmark bookmark = bookmarks.get(n);

			String captionPath = bookmark.getCaption() + CAPTION_PATH_SEPARATOR
					+ bookmark.getMarshalledLocation();
			preferencesEditor.putString(String.valueOf(n), captionPath);
		}

		preferencesEditor.commit();
	}

	/**
	 * Captions are read from string resources on every call; the paths are fixed local paths under
	 * /mnt/sdcard, plus /system.
	 */
	private static List<Bookmark> createDefaultBookmarks(Context context) {
		List<Bookmark> bookmarks = new ArrayList<Bookmark>(6);

		bookmarks.add(createBookmark(context, R.string.local_name_sdcard, "local:/mnt/sdcard"));
		bookmarks.add(createBookmark(context, R.string.bookmark_caption_system, "local:/system"));
		bookmarks.add(createBookmark(context, R.string.bookmark_caption_gallery, "local:/mnt/sdcard/DCIM"));
		bookmarks.add(createBookmark(context, R.string.bookmark_caption_download, "local:/mnt/sdcard/Download"));
		bookmarks.add(createBookmark(context, R.string.bookmark_caption_music, "local:/mnt/sdcard/Music"));
		bookmarks.add(createBookmark(context, R.string.bookmark_caption_movies, "local:/mnt/sdcard/Movies"));

		return bookmarks;
	}

	private static Bookmark createBookmark(Context context, int captionResourceId, String marshalledPath) {
		String caption = context.getResources().getString(captionResourceId);
		return new Bookmark(caption, marshalledPath);
	}

}
