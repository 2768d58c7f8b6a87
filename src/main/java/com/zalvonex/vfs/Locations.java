package com.zalvonex.vfs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalvonex.android.core.Assert;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Files;
import com.zalvonex.vfs.dropbox.DropboxMarshaller;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;
import com.zalvonex.vfs.local.LocalLocation;
import com.zalvonex.vfs.local.LocalMarshaller;
import com.zalvonex.vfs.root.RootMarshaller;
import com.zalvonex.vfs.search.SearchLocation;
import com.zalvonex.vfs.search.SearchMarshaller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factory methods for creating locations.
 */
public class Locations {
	private static final char ID_SEPARATOR = ':';

	public static final String PREFIX_LOCAL = "local";

	/**
	 * A string that separates locations in a location list such as in an intent.
	 */
	private static final String SEPARATOR = "%:%:%";

	/**
	 * A map from location id to marshaller classes.
	 */
	private static final Map<String, Marshaller> MARSHALLERS = new HashMap<String, Marshaller>();

	/**
	 * Filled from the MARSHALLERS keys once in the static block; ids put later are not seen here.
	 */
	private static final String[] ID_ARRAY;

	/**
	 * A map that uses the supported location class as the key and the class id as value. This map is
	 * constructed from the marshallers of all supported locations.
	 */
	private static final Map<Class<? extends Location>, String> LOCATION_IDS;

	private static final Map<Class<? extends Location>, Marshaller> LOCATION_MARSHALLERS;

	static {
		// Ids must not contain ':' since getId cuts at the first one. No id may be a prefix of
		// another, because startsWithValidId tests them in HashMap order. Each marshaller must
		// support a distinct class or class initialization fails.
		MARSHALLERS.put("root", new RootMarshaller());
		MARSHALLERS.put(PREFIX_LOCAL, new LocalMarshaller());
		MARSHALLERS.put("search", new SearchMarshaller());
		MARSHALLERS.put("dropbox", new DropboxMarshaller());

		// These three fields are derived from MARSHALLERS, so every put must come before this
		// line.
		ID_ARRAY = MARSHALLERS.keySet().toArray(new String[0]);
		LOCATION_IDS = createLocationIds();
		LOCATION_MARSHALLERS = createLocationMarshallers();
	}

	/**
	 * Checks whether a string starts with a valid id followed by the marshalled location.
	 * 
	 * @param marshalledLocation the marshalled location which starts with an id followed by the actual
	 *        location string, which is marshalled individually by the corresponding marshaller.
	 * @return true if a valid id was found, and false otherwise
	 */
	public static boolean startsWithValidId(String marshalledLocation) {
		// Matches the bare id without the ':', so any string beginning with "local" passes whether
		// or not a separator follows.
		for (int i = 0; i < ID_ARRAY.length; i++) {
			if (marshalledLocation.startsWith(ID_ARRAY[i])) {
				return true;
			}
		}

		return false;
	}

	public static String marshall(Location location) {
		Check.notNull(location);

		// Lookup is by exact runtime class, so a subclass of a supported location is rejected as
		// unsupported.
		Class<? extends Location> clazz = location.getClass();
		Marshaller marshaller = LOCATION_MARSHALLERS.get(clazz);
		if (marshaller == null) {
			throw new RuntimeException("Unsupported location type: " + clazz);
		}

		String id = LOCATION_IDS.get(clazz);
		Assert.notEmpty(id, "The location-id map is constructed incorrectly, clazz: " + clazz);

		// id:content
		return id + ID_SEPARATOR + marshaller.marshall(location);
	}

	/**
	 * Unmarshalls any location. The marshalled string must contain a valid id.
	 * 
	 * @param marshalledLocation the marshalled location, this must be prefixed with the id, followed by
	 *        the rest of the location string.
	 * @return the resulting location
	 */
	public static Location unmarshall(String marshalledLocation) throws LocationException {
		Check.notEmpty(marshalledLocation);

		// A missing or unknown id throws RuntimeException, not LocationException, so callers that
		// catch only LocationException let it through.
		String id = getId(marshalledLocation);
		if (id == null) {
			throw new RuntimeException("Invalid marshalled id: " + marshalledLocation);
		}

		Marshaller marshaller = MARSHALLERS.get(id);
		if (marshaller == null) {
			throw new RuntimeException("Unsupported id: " + id + ", marshalled: " + marshalledLocation);
		}

		// Skips the id and its ':'. Later colons stay in the content, e.g. "local:/a:b" gives id
		// "local" and content "/a:b".
		String content = marshalledLocation.substring(id.length() + 1);

		return marshaller.unmarshall(content);
	}

	/**
	 * Unmarshalls any locations. The marshalled strings must contain a valid id.
	 * 
	 * @param marshalledLocations the marshalled locations
	 * @return the resulting locations
	 */
	public static Location[] unmarshall(String[] marshalledLocations) throws LocationException {
		Check.notNull(marshalledLocations);

		Location[] locations;
		if (marshalledLocations.length == 0) {
			locations = new Location[0];
		} else {
			List<Location> list = new ArrayList<Location>();
			// One bad entry aborts the whole array by throwing. Null results are dropped, so the
			// output may be shorter than the input.
			for (int i = 0; i < marshalledLocations.length; i++) {
				String marshalledLocation = marshalledLocations[i];
				Location location =  unmarshall(marshalledLocation);
				if (location != null) {
					list.add(location);
				}
			}

			locations = list.toArray(new Location[list.size()]);
		}

		return locations;
	}

	/**
	 * Gets the supported class of the marshalled location without creating an instance.
	 * 
	 * @param marshalledLocation the marshalled string
	 * @return the location
	 */
	public static Class<? extends Location> getSupportedClass(String marshalledLocation) {
		Check.notEmpty(marshalledLocation);

		String id = getId(marshalledLocation);
		if (id == null) {
			throw new RuntimeException("Invalid marshalled id: " + marshalledLocation);
		}

		Marshaller marshaller = MARSHALLERS.get(id);
		if (marshaller == null) {
			throw new RuntimeException("Unsupported id: " + id + ", marshalled: " + marshalledLocation);
		}

		return marshaller.getSupportedLocation();
	}

	public static Location getUnmarshalled(SharedPreferences prefs, String key) throws LocationException {
		Check.notNull(prefs);
		Check.notNull(key);

		String marshalledLocation = prefs.getString(key, null);
		// A missing or empty value means no location and returns null, instead of failing the
		// non-empty check in unmarshall.
		if (marshalledLocation == null || marshalledLocation.length() == 0) {
			return null;
		}

		return Locations.unmarshall(marshalledLocation);
	}

	public static void setMarshalled(SharedPreferences.Editor editor, String key, Location location) {
		Check.notNull(editor);
		Check.notNull(key);
		Check.notNull(location);

		String marshalledLocation = Locations.marshall(location);
		editor.putString(key, marshalledLocation);
	}

	public static Location get(Bundle bundle, String key) {
		Check.notNull(key);

		// A null bundle returns null, but a bundle without the key throws.
		if (bundle == null) {
			return null;
		}

		Serializable serializable = bundle.getSerializable(key);
		if (serializable == null) {
			throw new IllegalArgumentException("Key not found in bundle, key: " + key);
		}
		if (!(serializable instanceof Location)) {
			throw new IllegalArgumentException("Value is not a Location, key: " + key);
		}
		return (Location) serializable;
	}

	public static void set(Bundle bundle, String key, Location location) {
		Check.notNull(bundle);
		Check.notNull(key);
		Check.notNull(location);

		bundle.putSerializable(key, location);
	}

	public static boolean equals(Location one, Location two) {
		// Two nulls are unequal too. Otherwise equality is by marshalled string, so both must be
		// supported types or marshall throws.
		if (one == null || two == null) {
			return false;
		}

		String serial1 = marshall(one);
		String serial2 = marshall(two);
		return serial1.equals(serial2);
	}

	public static boolean isProc(Location location) {
		Check.notNull(location);

		if (!(location instanceof LocalLocation)) {
			return false;
		}

		LocalLocation localLocation = (LocalLocation) location;
		return localLocation.isProc();
	}

	/**
	 * Gets the relative name of the first argument to the second argument, typically a parent of the
	 * first argument.
	 */
	public static String getRelativeTo(Context context, Location location, Location root) {
		Check.notNull(context);
		Check.notNull(location);
		Check.notNull(root);

		String relativeName;

		if (root instanceof SearchLocation) {
			// Just the name of the file
			String absolutePath = location.getAbsolutePath();
			relativeName = Files.getName(absolutePath);
		} else {
			String absolutePath;
			String rootAbsolutePath;
			if (location instanceof LocalLocation) {
				if (!(root instanceof LocalLocation)) {
					throw new IllegalArgumentException("Must be a parent folder.");
				}

				// Use the canonical path
				LocalLocation localFile = (LocalLocation) location;
				LocalLocation localRoot = (LocalLocation) root;
				// Local paths are compared in canonical form, so links are resolved before the
				// prefix test.
				absolutePath = localFile.getCanonicalPath();
				rootAbsolutePath = localRoot.getCanonicalPath();
			} else {
				absolutePath = location.getAbsolutePath();
				rootAbsolutePath = root.getAbsolutePath();
			}

			if (root instanceof SearchLocation) {
				relativeName = location.getDisplayName(context, false);
			} else {
				if (!absolutePath.startsWith(rootAbsolutePath)) {
					throw new IllegalArgumentException("Must be a parent folder.");
				}

				// The result keeps the leading separator, e.g. root "/a" and location "/a/b/c"
				// give "/b/c".
				relativeName = absolutePath.substring(rootAbsolutePath.length());
			}
		}

		return relativeName;
	}

	/**
	 * Gets the display name of the location without its extension.
	 */
	public static String stripExtension(Context context, Location location) {
		Check.notNull(context);
		Check.notNull(location);

		String name = location.getDisplayName(context, false);

		// Only the last dot counts: "a.tar.gz" gives "a.tar" and ".profile" gives "".
		int index = name.lastIndexOf('.');
		if (index >= 0) {
			name = name.substring(0, index);
		}

		return name;
	}

	/**
	 * Marshalls a number of locations into a string.
	 * 
	 * @param locations the locations
	 * @return the resulting string, or null if the location array is null
	 */
	public static String marshall(Location[] locations) {
		if (locations == null) {
			return null;
		} else if (locations.length == 0) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < locations.length; i++) {
				String marshalled = marshall(locations[i]);

				builder.append(marshalled);

				// The separator goes only between entries, so two locations give "A%:%:%B" and one
				// location gives no separator.
				if (i < locations.length - 1) {
					builder.append(SEPARATOR);
				}
			}

			return builder.toString();
		}
	}

	/**
	 * Unmarshalls a location string. Locations that cannot be unmarshalled are skipped.
	 * 
	 * @param context the context
	 * @param string the string of marshalled locations joined by the separator
	 * @return the unmarshalled locations, or null if the string is null
	 */
	public static Location[] unmarshall(Context context, String string) {
		Check.notNull(context);

		Location[] locations = null;

		if (string != null) {
			if (string.length() == 0) {
				locations = new Location[0];
			} else {
				// split takes a regex, but this separator has no special characters so it matches
				// literally. Trailing empty pieces are dropped.
				String[] array = string.split(SEPARATOR);
				if (array != null) {
					List<Location> list = new ArrayList<Location>();
					for (int i = 0; i < array.length; i++) {
						try {
							Location location = Locations.unmarshall(array[i]);
							if (location != null) {
								list.add(location);
							}
						} catch (LocationException | DropboxUnlinkedException e) {
							// Skip
						}
					}

					locations = list.toArray(new Location[list.size()]);
				}
			}
		}

		return locations;
	}

	public static boolean isEmptyLocationList(String string) {
		if (string == null || string.length() == 0) {
			return true;
		}

		String[] array = string.split(SEPARATOR);
		// A string made only of separators, e.g. "%:%:%", splits into an empty array and counts as
		// empty.
		if (array == null || array.length == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Gets the location id, which does not include the separator ':'.
	 */
	private static String getId(String marshalledLocation) {
		String id = null;

		if (marshalledLocation != null && marshalledLocation.length() != 0) {
			int position = marshalledLocation.indexOf(ID_SEPARATOR);
			if (position >= 0) {
				id = marshalledLocation.substring(0, position);
			}
		}

		return id;
	}

	/**
	 * Creates the map of class as the key and the class id as the value. This map should always be
	 * constructed listing all supported objects and their marshaller classes.
	 */
	private static Map<Class<? extends Location>, String> createLocationIds() {
		Map<Class<? extends Location>, String> map = new HashMap<Class<? extends Location>, String>();

		Set<Map.Entry<String, Marshaller>> set = MARSHALLERS.entrySet();
		for (Map.Entry<String, Marshaller> entry : set) {
			String id = entry.getKey();
			Marshaller marshaller = entry.getValue();
			Class<? extends Location> supported = marshaller.getSupportedLocation();
			// A duplicate class throws from the static block, so the class fails to initialize
			// rather than silently overwriting an id.
			if (map.containsKey(supported)) {
				throw new RuntimeException("Duplicate supported location class: " + supported);
			}
			map.put(supported, id);
		}

		return Collections.unmodifiableMap(map);
	}

	/**
	 * Creates the map of marshaller classes and their supported location as the key. This is created
	 * from all marshaller classes.
	 */
	private static Map<Class<? extends Location>, Marshaller> createLocationMarshallers() {
		Map<Class<? extends Location>, Marshaller> map = new HashMap<Class<? extends Location>, Marshaller>();

		Set<Map.Entry<String, Marshaller>> set = MARSHALLERS.entrySet();
		for (Map.Entry<String, Marshaller> entry : set) {
			Marshaller marshaller = entry.getValue();
			Class<? extends Location> supported = marshaller.getSupportedLocation();
			if (map.containsKey(supported)) {
				throw new RuntimeException("Duplicate supported location class: " + supported);
			}
			map.put(supported, marshaller);
		}

		return Collections.unmodifiableMap(map);
	}
}
