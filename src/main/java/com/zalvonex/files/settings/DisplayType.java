/*
 * Defines integer codes for the two content display modes, grid and list, and maps each code to
 * its menu icon and title. The current mode is read from Settings. updateView pushes it to the
 * activity's ContentView together with the ContentFragment, and updateMenu refreshes a menu item
 * to match. getNext toggles between the two modes. Unknown codes are logged and treated as GRID by
 * getNext, getIconId and getTitleId.
 */
package com.zalvonex.files.settings;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.ContentFragment;
import com.zalvonex.files.ContentView;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;

public final class DisplayType {

    private DisplayType() {}

    public static final int GRID = 1;
    public static final int LIST = 2;

    // When adding a new type, add it to isValid below!

    public static final int DEFAULT = GRID;

    /**
     * Settings uses this both to reject stored values when reading and to guard setDisplayType, so
     * a mode missing from this check is replaced by DEFAULT when read.
     */
    public static boolean isValid(int displayType) {
        return displayType == GRID || displayType == LIST;
    }

    /**
     * GRID gives LIST and LIST gives GRID; any other code is logged and gives GRID.
     */
    public static int getNext(int displayType) {
        switch (displayType) {
            case GRID:
                return LIST;
            case LIST:
                return GRID;
            default:
                Log.error("Unhandled case: %d", displayType);
                return GRID;
        }
    }

    /**
     * Both lookups are by id, and the casts assume the activity's layout holds a ContentFragment
     * at content_fragment and a ContentView at content.
     */
    public static void updateView(FragmentActivity activity) {
        Check.notNull(activity);

        int displayType = Settings.getDisplayType(activity);

        FragmentManager fm = activity.getSupportFragmentManager();
        ContentFragment contentFragment = (ContentFragment) fm.findFragmentById(R.id.content_fragment);

        ContentView contentView = (ContentView) activity.findViewById(R.id.content);
        contentView.setDisplayType(displayType, contentFragment);
    }

    public static void updateMenu(FragmentActivity activity, MenuItem displayTypeMenuItem) {
        if (activity == null || displayTypeMenuItem == null) return;

        int displayType = Settings.getDisplayType(activity);
        displayTypeMenuItem.setIcon(DisplayType.getIconId(displayType));
        displayTypeMenuItem.setTitle(DisplayType.getTitleId(displayType));
    }

    public static int getIconId(int displayType) {
        switch (displayType) {
            case GRID:
                return R.drawable.ic_menu_display_type_grid;
            case LIST:
                return R.drawable.ic_menu_display_type_list;
            default:
                Log.error("Unhandled case: %d", displayType);
                return R.drawable.ic_menu_display_type_grid;
        }
    }

    public static int getTitleId(int displayType) {
        switch (displayType) {
            case GRID:
                return R.string.main_menu_display_type_grid;
            case LIST:
                return R.string.main_menu_display_type_list;
            default:
                Log.error("Unhandled case: %d", displayType);
                return R.string.main_menu_display_type_grid;
        }
    }

}
