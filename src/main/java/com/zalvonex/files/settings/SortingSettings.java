/*
 * Holds one immutable set of four sort choices and moves it between a sort dialog's widgets and
 * SharedPreferences. The two load methods build an instance, one from the dialog's checked radio
 * buttons and check boxes and one from stored preferences. update writes an instance back into the
 * dialog's widgets, and save stores it under keys that share the "sorting.settings." prefix.
 * Choices that are missing or unrecognised fall back to the declared defaults when loading.
 */
package com.zalvonex.files.settings;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.R;

public class SortingSettings {
    /**
     * Codes are stored as plain ints in preferences, so renumbering them changes the meaning of
     * values already saved on a device.
     */
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_SIZE = 2;
    public static final int SORT_BY_MODIFICATION = 3;
    public static final int ORDER_ASCENDING = 1;
    public static final int ORDER_DESCENDING = 2;

    /**
     * Renaming any key makes load(SharedPreferences) miss the old entry and return the default for
     * it.
     */
    private static final String KEY_SORT_PREFIX = "sorting.settings.";
    private static final String KEY_SORT_BY = KEY_SORT_PREFIX + "sortBy";
    private static final String KEY_SORT_ORDER = KEY_SORT_PREFIX + "sortOrder";
    private static final String KEY_SORT_CASE_SENSITIVITY = KEY_SORT_PREFIX + "sortCaseSensitivity";
    private static final String KEY_SORT_SEPARATELY = KEY_SORT_PREFIX + "sortFoldersAndFilesSeparately";

    /**
     * Used by both load methods when no value is available: a missing preference key, or a radio
     * group with nothing checked.
     */
    public static final int SORT_BY_DEFAULT = SORT_BY_NAME;
    public static final int ORDER_DEFAULT = ORDER_ASCENDING;
    public static final boolean SORT_CASE_SENSITIVITY_DEFAULT = false;
    public static final boolean SORT_SEPARATELY_DEFAULT = true;

    public final int sortBy;
    public final int sortOrder;
    public final boolean caseSensitivity;
    public final boolean foldersAndFilesSeparately;

    public SortingSettings(int sortBy, int sortOrder, boolean sortCaseSensitive, boolean sortFoldersAndFilesSeparately) {
        // Both codes go through Check.positive before being stored.
        Check.positive(sortBy);
        Check.positive(sortOrder);
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
        this.caseSensitivity = sortCaseSensitive;
        this.foldersAndFilesSeparately = sortFoldersAndFilesSeparately;
    }

    /**
     * Reads the current state of the dialog's widgets, so those widgets must exist in the dialog's
     * layout; a missing id gives a null view and the call on it fails.
     */
    public static SortingSettings load(final AlertDialog dialog) {
        Check.notNull(dialog);
        final int sortBy;
        RadioGroup sortByGroup = (RadioGroup) dialog.findViewById(R.id.sort_by);
        // getCheckedRadioButtonId returns -1 when no button is checked, which lands in the default
        // branch.
        switch (sortByGroup.getCheckedRadioButtonId()) {
        case R.id.sort_by_name:
            sortBy = SORT_BY_NAME;
            break;
        case R.id.sort_by_size:
            sortBy = SORT_BY_SIZE;
            break;
        case R.id.sort_by_last_modification:
            sortBy = SORT_BY_MODIFICATION;
            break;
        default:
            sortBy = SORT_BY_DEFAULT;
        }
        final int sortOrder;
        RadioGroup sortOrderGroup = (RadioGroup) dialog.findViewById(R.id.sort_order);
        switch (sortOrderGroup.getCheckedRadioButtonId()) {
        case R.id.order_ascending:
            sortOrder = ORDER_ASCENDING;
            break;
        case R.id.order_descending:
            sortOrder = ORDER_DESCENDING;
            break;
        default:
            sortOrder = ORDER_DEFAULT;
        }
        CheckBox caseSensitivityCheckBox = (CheckBox) dialog.findViewById(R.id.sort_case_sensitivity);
        final boolean sortCaseSensitivity = caseSensitivityCheckBox.isChecked();
        CheckBox foldersAndFilesSeparatelyCheckBox = (CheckBox) dialog.findViewById(R.id.sort_folders_files_separately);
        final boolean sortFoldersAndFilesSeparately = foldersAndFilesSeparatelyCheckBox.isChecked();
        return new SortingSettings(sortBy, sortOrder,
                sortCaseSensitivity, sortFoldersAndFilesSeparately);
    }

    public static SortingSettings load(final SharedPreferences preferences) {
        Check.notNull(preferences);
        // Stored ints are not matched against the known codes here; an unknown value such as 7 is
        // kept and later makes update clear the radio group.
        final int sortBy = preferences.getInt(KEY_SORT_BY, SORT_BY_DEFAULT);
        final int sortOrder = preferences.getInt(KEY_SORT_ORDER, ORDER_DEFAULT);
        final boolean sortCaseSensitivity = preferences.getBoolean(KEY_SORT_CASE_SENSITIVITY, SORT_CASE_SENSITIVITY_DEFAULT);
        final boolean sortFoldersAndFilesSeparately = preferences.getBoolean(KEY_SORT_SEPARATELY, SORT_SEPARATELY_DEFAULT);
        return new SortingSettings(sortBy, sortOrder,
                sortCaseSensitivity, sortFoldersAndFilesSeparately);
    }

    /**
     * Mirror of load(AlertDialog): each code selects the matching radio button, so update followed
     * by load(dialog) gives back the same codes.
     */
    public void update(final AlertDialog dialog) {
        Check.notNull(dialog);
        RadioGroup sortByGroup = (RadioGroup) dialog.findViewById(R.id.sort_by);
        switch (sortBy) {
        case SORT_BY_NAME:
            sortByGroup.check(R.id.sort_by_name);
            break;
        case SORT_BY_SIZE:
            sortByGroup.check(R.id.sort_by_size);
            break;
        case SORT_BY_MODIFICATION:
            sortByGroup.check(R.id.sort_by_last_modification);
            break;
        default:
            // An unknown code leaves no button checked. For example, sortBy 7 clears the group,
            // and a later load(dialog) reads -1 and returns SORT_BY_NAME.
            sortByGroup.clearCheck();
        }
        RadioGroup sortOrderGroup = (RadioGroup) dialog.findViewById(R.id.sort_order);
        switch (sortOrder) {
        case ORDER_ASCENDING:
            sortOrderGroup.check(R.id.order_ascending);
            break;
        case ORDER_DESCENDING:
            sortOrderGroup.check(R.id.order_descending);
            break;
        default:
            sortOrderGroup.clearCheck();
        }
        CheckBox caseSensitivityCheckBox = (CheckBox) dialog.findViewById(R.id.sort_case_sensitivity);
        caseSensitivityCheckBox.setChecked(caseSensitivity);
        CheckBox foldersAndFilesSeparatelyCheckBox = (CheckBox) dialog.findViewById(R.id.sort_folders_files_separately);
        foldersAndFilesSeparatelyCheckBox.setChecked(foldersAndFilesSeparately);
    }

    public void save(final SharedPreferences preferences) {
        Check.notNull(preferences);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SORT_BY, sortBy);
        editor.putInt(KEY_SORT_ORDER, sortOrder);
        editor.putBoolean(KEY_SORT_CASE_SENSITIVITY, caseSensitivity);
        editor.putBoolean(KEY_SORT_SEPARATELY , foldersAndFilesSeparately);
        // commit() writes to storage synchronously on the calling thread before returning, unlike
        // apply().
        editor.commit();
    }
}
