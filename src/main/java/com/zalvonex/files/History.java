package com.zalvonex.files;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.exception.LocationException;
import com.zalvonex.vfs.root.RootLocation;
import com.zalvonex.vfs.util.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hold the history stack for a panel
 */
public class History
{
	// Keys
	private static final String KEY_CURRENT = "history.current";
	/**
	 * Only ever removed on save, so a value left under this older key is dropped the first time
	 * the history is written.
	 */
	private static final String KEY_ITEMS_OLD = "history.items";
	private static final String KEY_LOCATIONS = "history.locations";
	private static final String KEY_POSITIONS = "history.positions";

	// Remember the last 20 items only
	private static final int MAX_HISTORY_SIZE = 20;

	/// Clear history after 1 hour
	private static final long CLEAR_HISTORY_TIMEOUT = TimeUnit.MILLISECONDS.convert(3600, TimeUnit.SECONDS);

	// History: marshalled locations
	private List<String> marshalledLocations = new ArrayList<String>();

	// History: vertical scroll positions
	private List<Integer> scrollPositions = new ArrayList<Integer>();

	// Current history position
	private int current;

	// The current location
	private Location currentLocation;

	/**
	 * Create a default history
	 * @param activity Activity
	 * @return The default history
	 */
	public static History createDefault(Activity activity)
	{
		Check.notNull(activity);

		try
		{
			Location defaultLocation = History.getDefaultPath(activity);
			// createSingle returns null instead of throwing, so this can yield null.
			return createSingle(defaultLocation);
		}
		catch (Exception e)
		{
			throw new RuntimeException("BUG! This method should never fail", e);
		}
	}

	/**
	 * Create a single - item history
	 * @param initial Initial location
	 * @return History
	 */
	public static History createSingle(Location initial)
	{
		try
		{
			return new History(initial);
		}
		catch (Exception e)
		{
			Log.error("Could not create a single-entry history", e);
			return null;
		}
	}

	/**
	 * Load the last visited panel history
	 * @param activity Context
	 * @return History
	 */
	public static History load(Activity activity)
	{
		Check.notNull(activity);
		History history = null;

		try
		{
			SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
			// A missing timestamp reads as now, so a first start restores. Otherwise a history
			// last resumed more than one hour (3,600,000 ms) ago is replaced by the default.
			if (LastResume.isEarlierThan(preferences, CLEAR_HISTORY_TIMEOUT))
			{
				// Time to clear history
				history = createDefault(activity);
				// Written at once so the stale lists in preferences are overwritten. If
				// createDefault returned null, this throws and load returns null.
				history.save(activity);
			}
			else
			{
				// Reuse the last history
				history = restore(preferences);
			}
		}
		catch (Exception e)
		{
			Log.error("Could not load the history", e);
			history = null;
		}

		// Null when loading failed or the stored lists failed restore's checks, so callers must
		// handle null.
		return history;
	}

	/**
	 * Create a history with a single location
	 * @param initial Initial location
	 */
	private History(Location initial)
	{
		Check.notNull(initial);

		// Add the initial location, position is 0 and current position 0
		this.marshalledLocations.add(Locations.marshall(initial));
		this.scrollPositions.add(0);
		this.current = 0;
	}

	/**
	 * Create a history
	 * @param marshalledLocations Marshalled locations
	 * @param scrollPositions Scroll positions
	 * @param current Current position
	 */
	private History(List<String> marshalledLocations, List<Integer> scrollPositions, int current)
	{
		Check.notNull(marshalledLocations);
		Check.notNull(scrollPositions);
		Check.notNull(current);
		// Invariant kept by every method: both lists hold one entry per history step, and current
		// indexes an existing step.
		Check.that(marshalledLocations.size() == scrollPositions.size());
		Check.that(marshalledLocations.size() > current);

		this.marshalledLocations = marshalledLocations;
		this.scrollPositions = scrollPositions;
		this.current = current;
	}

	/**
	 * Save the history
	 */
	public synchronized void save(Activity activity)
	{
		Check.notNull(activity);
		
		// Save the new history
		SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		save(preferences);
	}

	/**
	 * Save the history
	 * @param preferences Preferences
	 */
	private synchronized void save(SharedPreferences preferences)
	{
		Check.notNull(preferences);

		// Save the history
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(KEY_ITEMS_OLD);
		editor.putString(KEY_LOCATIONS, Lists.flattenMarshalledLocations(this.marshalledLocations));
		editor.putString(KEY_POSITIONS, Lists.flattenIntegers(this.scrollPositions));
		editor.putInt(KEY_CURRENT, this.current);
		// commit writes synchronously, so the history is stored when save returns.
		editor.commit();
	}

	/**
	 * Restore the history
	 * @param preferences Preferences
	 * @return The history
	 */
	private static History restore(SharedPreferences preferences)
	{
		Check.notNull(preferences);

		String mergedLocations = preferences.getString(KEY_LOCATIONS, null);
		List<String> marshalledLocations = Lists.createMarshalledLocations(mergedLocations);
		String mergedPositions = preferences.getString(KEY_POSITIONS, null);
		List<Integer> scrollPositions = Lists.createIntegers(mergedPositions);
		// -1 when nothing is stored, which the check below rejects.
		int current = preferences.getInt(KEY_CURRENT, -1);

		// Check values and lists
		if (current < 0 || marshalledLocations == null || current > marshalledLocations.size() - 1 || marshalledLocations.size() != scrollPositions.size())
		{
			// Stored data that breaks the constructor's invariants is discarded instead of failing
			// a Check.
			return null;
		}

		return new History(marshalledLocations, scrollPositions, current);
	}

	/**
	 * Add a location to the history
	 * @param newLocation Location
	 */
	public synchronized void add(Location newLocation, int scrollPosition)
	{
		Check.notNull(newLocation);

		// Dont add nonexisting locations
		if (!newLocation.exists())
		{
			return;
		}

		// Dont add files
		if (!newLocation.isDirectory())
		{
			return;
		}

		// Patch position
		if (current > marshalledLocations.size() - 1)
		{
			// Clamps current to the last index before it is used with get().
			current = marshalledLocations.size() - 1;
		}

		String marshalledCurrent = marshalledLocations.get(current);
		String marshalledNew = Locations.marshall(newLocation);

		// Check if the new location is the same as the current location
		if (marshalledNew.equals(marshalledCurrent))
		{
			return;
		}

		// Check if new location is same as the previous location
		if (!isFirst())
		{
			// Matching the previous or next step only moves current and keeps the list intact. The
			// given scrollPosition is not stored in these cases.
			String marshalledPrevious = marshalledLocations.get(current - 1);
			if (marshalledPrevious.equals(marshalledNew))
			{
				// Do not add - just move back one step
				current--;
				currentLocation = newLocation;
				return;
			}
		}

		// Check if new location is same as the next location
		if (!isLast())
		{
			String marshalledNext = marshalledLocations.get(current + 1);
			if (marshalledNext.equals(marshalledNew))
			{
				// Do not add - just move forward one step
				current++;
				currentLocation = newLocation;
				return;
			}
		}

		// Remove the previous 'future' locations
		removeFuture();

		// Add the new location

		// Remember the current size
		int size = this.marshalledLocations.size();

		// Remove the necessary amount of older locations
		for (int i = 0 ; i < size - History.MAX_HISTORY_SIZE + 1 ; i++)
		{
			// Remove the oldest item
			marshalledLocations.remove(0);
			// Both lists drop the same index so entries stay paired.
			scrollPositions.remove(0);

			// Fix the index
			current--;
		}

		// Make sure current pos is in the boundary
		if (current < 0)
		{
			current = 0;
		}

		Check.that(marshalledLocations.size() >= 0);
		Check.that(current >= 0);

		// Save current position
		scrollPositions.set(current, scrollPosition);

		// Add the new location and sign up the position as zero
		this.marshalledLocations.add(marshalledNew);
		// The new entry starts at scroll 0, while the entry being left keeps scrollPosition.
		// Example: 20 entries with current 19 lose one oldest entry, so current becomes 18. After
		// the add the list is back at 20 entries and current is 19.
		this.scrollPositions.add(0);

		// Step forward
		current++;
		currentLocation = newLocation;
	}

	/**
	 * Remove the future locations
	 */
	public synchronized void removeFuture()
	{
		// Remember the current size
		int size = marshalledLocations.size();

		// Remove the next locations
		for (int i = 0 ; i < size - current - 1 ; i++)
		{
			// Always removes at current + 1, because each removal shifts the rest down. Example: 5
			// entries with current 1 give 3 removals, leaving indexes 0 and 1.
			marshalledLocations.remove(current + 1);
			scrollPositions.remove(current + 1);
		}
	}


	/**
	 * Move to the previous element
	 * 
	 * @return Success
	 */
	public synchronized boolean back(int scrollPosition)
	{
		// Update position
		scrollPositions.set(current, scrollPosition);

		// The scroll position is stored even when there is no step to move to.
		if (isFirst())
		{
			return false;
		}

		// Dec index
		current--;
		// Cleared so getCurrentLocation unmarshalls the new step on demand.
		currentLocation = null;
		return true;
	}

	/**
	 * Move to the next element
	 * 
	 * @return Success
	 */
	public synchronized boolean forward(int scrollPosition)
	{
		// Update position
		scrollPositions.set(current, scrollPosition);

		if (isLast())
		{
			return false;
		}

		// Inc index
		current++;
		currentLocation = null;
		return true;
	}

	/**
	 * @return True if the current position is the first item
	 */
	public synchronized boolean isFirst()
	{
		return current == 0;
	}

	/**
	 * @return True if the current position is the last item
	 */
	public synchronized boolean isLast()
	{
		return current == marshalledLocations.size() - 1;
	}

	/**
	 * @return Current Location
	 */
	public synchronized Location getCurrentLocation() throws LocationException
	{
		// If unmarshalling throws, the cache stays empty and the next call tries again.
		if (currentLocation == null)
		{
			currentLocation = getLocation(current);
		}

		return currentLocation;
	}

	/**
	 * @return Current history's position
	 */
	public synchronized int getCurrentPosition()
	{
		return scrollPositions.get(current).intValue();
	}

	/**
	 * Set current history's position
	 */
	public synchronized void setCurrentPosition(int scrollPosition)
	{
		scrollPositions.set(current, scrollPosition);
	}

	/**
	 * @return True if the location equals the previous element
	 */
	public synchronized boolean sameAsPrevious(Location location)
	{
		if (current == 0)
		{
			return false;
		}

		String marshalledCurrent = Locations.marshall(location);
		String marshalledPrevious = marshalledLocations.get(current - 1);
		return marshalledCurrent.equals(marshalledPrevious);
	}

	/**
	 * @return True if the location equals current element
	 */
	public synchronized boolean sameAsCurrent(Location location)
	{
		if (location == null)
		{
			return false;
		}

		String marshalledCurrent = marshalledLocations.get(current);
		String marshalledLocation = Locations.marshall(location);
		return marshalledCurrent.equals(marshalledLocation);
	}

	/**
	 * @return The previous history element
	 */
	public synchronized Location getPrevious() throws LocationException
	{
		if (current <= 0)
		{
			return null;
		}
		else
		{
			return getLocation(current - 1);
		}
	}

	/**
	 * @return The next history element
	 */
	public synchronized Location getNext() throws LocationException
	{
		if (current >= marshalledLocations.size() - 1)
		{
			return null;
		}
		else
		{
			return getLocation(current + 1);
		}
	}

	/**
	 * Remove all occurrences of location
	 * 
	 * @param location Location
	 */
	public synchronized void removeAll(Location location)
	{
		Check.notNull(location);

		String marshalled = Locations.marshall(location);

		// Remove occurrencies
		int i = 0;
		// i advances only when nothing is removed, because a removal shifts the next entry into
		// index i.
		while (i < marshalledLocations.size())
		{
			String history = marshalledLocations.get(i);
			if (history.equals(marshalled))
			{
				// Remove the item; current moves back only for an entry at or before it
				marshalledLocations.remove(i);
				scrollPositions.remove(i);
				if (i <= current)
				{
					current--;
				}
			}
			else
			{
				i++;
			}
		}
		if (current < 0)
		{
			current = 0;
		}
	}

	/**
	 * Get location at index
	 * 
	 * @param index Index
	 * @return Location
	 */
	private Location getLocation(int index) throws LocationException
	{
		String marshalled = marshalledLocations.get(index);
		Location unmarshalled = Locations.unmarshall(marshalled);
		return unmarshalled;
	}

	/**
	 * Get the default path to use
	 * @param activity Activity
	 */
	private static Location getDefaultPath(Activity activity)
	{
		Check.notNull(activity);

		try
		{
			// Try the home folder first that is selected by the user
			Location home = Settings.getHomeFolder(activity);
			// Order: the user's home folder, then the default home, then the root. Each home must
			// exist and be a directory.
			if (home != null && home.exists() && home.isDirectory())
			{
				return home;
			}

			// Try the default home next
			home = Settings.getDefaultHome(activity);
			if (home != null && home.exists() && home.isDirectory())
			{
				return home;
			}

			// Fallback: the root location is always available
			return RootLocation.getInstance();
		}
		catch (Exception e)
		{
			Log.error("getDefaultPath failed", e);
		}

		// We should never reach this step
		return RootLocation.getInstance();
	}
}
