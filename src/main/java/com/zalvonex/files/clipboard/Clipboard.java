/*
 * Holds one cut-or-copy selection, made up of the chosen locations, the folder they came from and
 * a cut flag, and mirrors it in its own private SharedPreferences file. Calling cut, copy or clear
 * marks the instance initialized and saves it at once. load restores the selection from the file
 * and falls back to an empty clipboard when the stored source root is missing or unreadable. The
 * accessors throw IllegalStateException until one of these calls has run. Two static checks read
 * the file directly without an instance, and every public instance method synchronizes on the
 * clipboard.
 */
package com.zalvonex.files.clipboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Preferences;
import com.zalvonex.android.core.Strings;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;

/**
 * The clipboard can be either a cut or a copy. If both sourceRoot and entries
 * are null, the clipboard is empty.
 * 
 * Important notes:
 * 
 * After the constructor is called, the instance is not initialized. A call to
 * either (a) #load or (b) one of the #cut or #copy methods must be made.
 * If the clipboard is initialized by clearing it (#clear method) then after
 * successful completion, the instance is initialized.
 */
public class Clipboard {

	private static final String PREFERENCES_NAME = "com.zalvonex.files.clipboard";
	private static final String KEY_ENTRIES = "entries";
	private static final String KEY_SOURCE_ROOT = "sourceRoot";
	private static final String KEY_CUT = "cut";

	/**
	 * Null after clear or after a load that found no usable root; entries alone can also be null
	 * after load when the root is valid but the entries key is missing.
	 */
	private Location sourceRoot;
	private Location[] entries;
	private boolean cut;
	private boolean initialized = false;

	/**
	 * @return True if the clipboard is initialized with either a call to
	 * {@link #load(Context)}, {@link #copy(Context, Location, Location)},
	 * {@link #copy(Context, Location[], Location)}, {@link #cut(Context, Location, Location)},
	 * {@link #cut(Context, Location[], Location)}, {@link #clear(Context)}
	 */
	public synchronized boolean isInitialized() {
		return initialized;
	}

	public synchronized Location[] getEntries() {
		checkInitialized();
		return entries;
	}

	public synchronized Location getSourceRoot() {
		checkInitialized();
		return sourceRoot;
	}

	public synchronized boolean isCut() {
		checkInitialized();
		return cut;
	}

	public synchronized boolean isCopy() {
		checkInitialized();
		return !cut;
	}

	/**
	 * This is the same as <code>(getSize() == 0)</code>.
	 * @return true if the clipboard does not contain any entries.
	 */
	public synchronized boolean isEmpty() {
		checkInitialized();
		return (entries == null || entries.length == 0);
	}

	/**
	 * @return the number of entries in the clipboard.
	 */
	public synchronized int getSize() {
		checkInitialized();
		return entries == null ? 0 : entries.length;
	}

	/**
	 * Reports empty when either stored key is absent or reading throws; otherwise it passes the
	 * stored entries string to Strings.isEmpty.
	 */
	public static boolean isEmptyWithoutLoad(Context context) {
		Check.notNull(context);

		boolean res;

		try {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			String entries = preferences.getString(KEY_ENTRIES, null);
			String sourceRoot = preferences.getString(KEY_SOURCE_ROOT, null);
			if (entries == null || sourceRoot == null) {
				res = true;
			} else {
				res = Strings.isEmpty(entries);
			}
		} catch (Exception ex) {
			Log.error("Could not determine if the clipboard is empty", ex);
			res = true;
		}

		return res;
	}

	/**
	 * Defaults to false when nothing is stored, so an empty file reads as a copy.
	 */
	public static boolean isCutWithoutLoad(Context context) {
		Check.notNull(context);

		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(KEY_CUT, false);
	}

	/**
	 * initialized is set before save because save throws while the flag is false; the boolean that
	 * save returns is not checked here.
	 */
	private synchronized void initialize(Context context, Location[] newEntries,
			Location newSourceParent, boolean newCut) {
		Check.notNull(context);
		Check.notEmpty(newEntries);
		Check.notNull(newSourceParent);

		entries = newEntries;
		sourceRoot = newSourceParent;
		cut = newCut;

		initialized = true;

		save(context);
	}

	/**
	 * Wraps the single entry in a one-element array, so it passes the non-empty check in
	 * initialize.
	 */
	public synchronized void cut(Context context, Location entry, Location srcPath) {
		initialize(context, new Location[]{ entry }, srcPath, true);
	}

	public synchronized void cut(Context context, Location[] entries, Location srcPath) {
		initialize(context, entries, srcPath, true);
	}

	public synchronized void copy(Context context, Location entry, Location srcPath) {
		initialize(context, new Location[]{ entry }, srcPath, false);
	}

	public synchronized void copy(Context context, Location[] entries, Location srcPath) {
		initialize(context, entries, srcPath, false);
	}

	/**
	 * Marks the instance initialized before saving, for the same reason as initialize; with null
	 * entries, save wipes the stored keys.
	 */
	public synchronized void clear(Context context) {
		entries = null;
		sourceRoot = null;
		cut = false;

		initialized = true;

		save(context);
	}

	/**
	 * Returns true whenever no exception escapes, including after falling back to clear, and
	 * returns false only when reading threw.
	 */
	public synchronized boolean load(Context context) {
		Check.notNull(context);

		boolean res;

		try {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			Location[] bufferedFileEntries = getEntries(context, preferences);
			String newSourceRootString = preferences.getString(KEY_SOURCE_ROOT, null);
			// A missing root key means nothing usable was stored, and clear also rewrites the file
			// as empty.
			if (newSourceRootString == null) {
				Log.info("Clipboard: no sourceRoot... reverting to an empty clipboard (1)");
				clear(context);
			} else {
				Location newSourceRoot = Locations.getUnmarshalled(preferences, KEY_SOURCE_ROOT);
				if (newSourceRoot == null) {
					Log.info("Clipboard: no sourceRoot... reverting to an empty clipboard (2)");
					clear(context);
				} else {
					boolean cut = preferences.getBoolean(KEY_CUT, false);

					// Entries may still be null here; isEmpty and getSize read that as zero
					// entries.
					entries = bufferedFileEntries;
					sourceRoot = newSourceRoot;
					this.cut = cut;

					initialized = true;
				}
			}
			res = true;
		} catch (Exception ex) {
			Log.error("Could not load the clipboard", ex);
			res = false;
		}

		return res;
	}

	/**
	 * Wipes the file when either field is null, or otherwise clears it and writes all three keys;
	 * it returns true only if commit succeeded, and apart from the initialization check it logs
	 * errors instead of throwing.
	 */
	public synchronized boolean save(Context context) {
		Check.notNull(context);

		checkInitialized();

		boolean res = false;

		try {
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

			if (entries == null || sourceRoot == null) {
				SharedPreferences.Editor preferencesEditor = preferences.edit();
				preferencesEditor.clear();
				if (!preferencesEditor.commit()) {
					Log.error("Could not commit the clipboard");
				} else {
					res = true;
				}
			} else {
				String entriesString = Locations.marshall(entries);
				String sourceRootString = Locations.marshall(sourceRoot);
				SharedPreferences.Editor preferencesEditor = preferences.edit();
				preferencesEditor.clear();
				preferencesEditor.putString(KEY_ENTRIES, entriesString);
				preferencesEditor.putString(KEY_SOURCE_ROOT, sourceRootString);
				preferencesEditor.putBoolean(KEY_CUT, cut);
				if (!preferencesEditor.commit()) {
					Log.error("Could not commit the clipboard");
				} else {
					res = true;
				}
			}
		} catch (Exception ex) {
			Log.error("Could not save the clipboard", ex);
		}

		return res;
	}

	/**
	 * Not synchronized itself; each of its callers is a synchronized method, so the lock is
	 * already held.
	 */
	private void checkInitialized() {
		if (!initialized) {
			throw new IllegalStateException("Clipboard is not initialized");
		}
	}

	/**
	 * Returns null both when the key is absent and when the stored string cannot be unmarshalled,
	 * so load treats both cases as an empty selection.
	 */
	private static Location[] getEntries(Context context, SharedPreferences preferences) {
		Check.notNull(context);
		Check.notNull(preferences);

		Location[] res;

		String entriesString = Preferences.safeString(preferences, KEY_ENTRIES, null);
		if (entriesString == null) {
			Log.info("no entries: reverting to an empty clipboard");
			res = null;
		} else {
			res = Locations.unmarshall(context, entriesString);
			if (res == null) {
				Log.info("could not convert the entries to a file array: "
						+ "reverting to an empty clipboard");
				res = null;
			}
		}

		return res;
	}

}
