/*
 * compare first splits folders from files when that setting is on and returns early, then gets a
 * result from size or modification time; any other sortBy leaves 0, so the name comparison
 * decides. The sign flip for descending order comes last, after the name fallback.
 */
package com.zalvonex.files.comparator;

import android.content.Context;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.settings.SortingSettings;
import com.zalvonex.vfs.Location;

import java.util.Comparator;

/**
 * Orders locations by the sorting settings: folders first when they are sorted separately, then
 * by name, size or modification time, ascending or descending. Ties fall back to the name.
 */
public class LocationComparator implements Comparator<Location> {

    /**
     * Used only to get display names for the name comparison.
     */
    private final Context context;
    private final SortingSettings settings;

    public LocationComparator(Context context, SortingSettings settings) {
        Check.notNull(context);
        Check.notNull(settings);
        this.context = context;
        this.settings = settings;
    }

    @Override
    public int compare(Location one, Location two) {
        if (settings.foldersAndFilesSeparately) {
            final boolean folder = one.isDirectory();
            if (folder != two.isDirectory()) {
                // Folders stay on top whatever the order.
                return folder ? -1 : 1;
            }
        }

        int result;
        switch (settings.sortBy) {
            case SortingSettings.SORT_BY_SIZE:
                result = compare(one.getSize(), two.getSize());
                break;
            case SortingSettings.SORT_BY_MODIFICATION:
                result = compare(one.lastModified(), two.lastModified());
                break;
            // sortBy values other than size and modification, such as sorting by name, land here
            // with 0 so compareNames decides.
            default:
                result = 0;
        }
        // Example: two files of 4096 bytes each under SORT_BY_SIZE give 0 here and are ordered by
        // display name.
        if (result == 0) {
            result = compareNames(one, two);
        }

        // The flip also reverses the name fallback, so descending by size puts equal-size entries
        // in reverse name order.
        return settings.sortOrder == SortingSettings.ORDER_DESCENDING ? -result : result;
    }

    private int compareNames(Location one, Location two) {
        final String name1 = one.getDisplayName(context, false);
        final String name2 = two.getDisplayName(context, false);
        return settings.caseSensitivity ? name1.compareTo(name2) : name1.compareToIgnoreCase(name2);
    }

    private static int compare(long one, long two) {
        // Compares rather than subtracting, since the difference of two longs cast to int could
        // overflow or lose the sign for large sizes or timestamps.
        return one < two ? -1 : (one == two ? 0 : 1);
    }

}
