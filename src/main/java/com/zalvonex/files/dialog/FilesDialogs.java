/*
 * Turns a dialog id into a dialog and then readies it for display by handing each id to the
 * matching dialog class's static create and prepare methods. For the delete, delete-bookmark and
 * open-as dialogs, the same holder object owned by this instance goes to both steps, so the create
 * and prepare calls for one dialog must go through the same FilesDialogs instance. The prepare
 * step also reports an analytics event for every id except the debug dialog. Ids with no case
 * throw UnhandledCaseException in both methods.
 */
package com.zalvonex.files.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.menu.CustomMenuDialog;
import com.zalvonex.files.search.SearchDialog;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.local.LocalLocation;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Creates and prepares all the dialogs for the Files application. All the dialogs need to be framed by a call to
 * this class' create and prepare method, so that each dialog is created and ready for use by the application.
 *
 */
public final class FilesDialogs {

    /**
     * EVENT_DIALOG and ACTION_SHOW are the category and action of every show event; each constant
     * after them is the label naming which dialog was shown.
     */
    private static final String EVENT_DIALOG = "dialog";
    private static final String ACTION_SHOW = "show";
    private static final String EVENT_DIALOG_SHOW_CUSTOM_MENU = "dialog_show_custom_menu";
    private static final String EVENT_DIALOG_SHOW_CUSTOM_SELECTION_MENU = "dialog_show_custom_selection_menu";
    private static final String EVENT_DIALOG_SHOW_DELETE = "dialog_show_delete";
    private static final String EVENT_DIALOG_SHOW_DELETE_BOOKMARK = "dialog_show_delete_bookmark";
    private static final String EVENT_DIALOG_SHOW_OPEN_AS = "dialog_show_open_as";
    private static final String EVENT_DIALOG_SHOW_RENAME_BOOKMARK = "dialog_show_rename_bookmark";
    private static final String EVENT_DIALOG_SHOW_SEARCH = "dialog_show_search";
    private static final String EVENT_DIALOG_SHOW_SORT = "dialog_show_sort";
    private static final String EVENT_DIALOG_SHOW_UPDATED = "dialog_show_updated";

    /**
     * An instance holds only the three parameter holders declared at the end of the class, and
     * each instance gets its own set.
     */
    public FilesDialogs() {
    }

    /**
     * Instantiates a dialog and returns it for presentation.
     *
     * @param activity the activity that creates the dialog
     * @param dialogId an id used to identify the dialog
     * @return the newly instantiated dialog, ready to be presented
     */
    public Dialog onCreateDialog(FilesActivity activity, int dialogId) {

        // Only this method checks the activity; onPrepareDialog passes it on unchecked.
        Check.notNull(activity);

        Dialog dialog;
        // Most dialogs are built from the activity alone; delete, delete-bookmark and open-as also
        // get their holder field, the same object their prepare method receives later.
        switch (dialogId) {

            case R.id.dialog_custom_main_menu:
                dialog = CustomMenuDialog.onCreateMainDialog(activity);
                break;
            case R.id.dialog_custom_selection_menu:
                dialog = CustomMenuDialog.onCreateSelectionMenu(activity);
                break;
            case R.id.dialog_debug:
                dialog = DebugDialog.onCreateDialog(activity);
                break;
            case R.id.dialog_delete:
                dialog = DeleteDialog.onCreateDialog(activity, deleteParameter);
                break;
            case R.id.dialog_delete_bookmark:
                dialog = DeleteBookmarkDialog.onCreateDialog(activity, deleteBookmarkParameters);
                break;
            case R.id.dialog_open_as:
                dialog = OpenAsDialog.onCreateDialog(activity, openAsParameter);
                break;
            case R.id.dialog_rename_bookmark:
                dialog = RenameBookmarkDialog.onCreateDialog(activity);
                break;
            case R.id.dialog_search:
                dialog = SearchDialog.onCreateDialog(activity);
                break;
            case R.id.dialog_sort:
                dialog = SortDialog.onCreateDialog(activity);
                break;
            case R.id.dialog_updated:
                dialog = UpdatedDialog.onCreateDialog(activity);
                break;
            default:
                // An unknown id fails loudly instead of returning null. A new dialog therefore
                // needs a case here and a matching one in onPrepareDialog.
                throw new UnhandledCaseException(dialogId);
        }

        return dialog;
    }

    /**
     * Prepares a dialog before it is presented.
     *
     * @param activity  the activity that creates the dialog
     * @param dialogId  an id used to identify the dialog
     * @param dialog    the dialog to be prepared
     * @param arguments optional arguments to be passed to the prepared method
     */
    public void onPrepareDialog(FilesActivity activity, int dialogId, Dialog dialog, Bundle arguments) {
        // The cases mirror onCreateDialog. The arguments bundle reaches only the delete,
        // delete-bookmark, open-as, rename-bookmark and updated dialogs, and the other dialogs
        // never see it.
        switch (dialogId) {
            case R.id.dialog_custom_main_menu:
                CustomMenuDialog.onPrepareDialog(activity, dialog);
                // The main menu and the selection menu share one prepare method, so the analytics
                // label is the only thing that tells them apart.
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_CUSTOM_MENU);
                break;
            case R.id.dialog_custom_selection_menu:
                CustomMenuDialog.onPrepareDialog(activity, dialog);
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_CUSTOM_SELECTION_MENU);
                break;
            // The debug dialog is the only one prepared without the activity and without an
            // analytics event.
            case R.id.dialog_debug:
                DebugDialog.onPrepareDialog(dialog);
                break;
            case R.id.dialog_delete:
                // deleteParameter is passed again here, so the prepare step works on the holder
                // the dialog got when it was created.
                DeleteDialog.onPrepareDialog(activity, dialog, arguments, deleteParameter);
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_DELETE);
                break;
            case R.id.dialog_delete_bookmark:
                DeleteBookmarkDialog.onPrepareDialog(activity, dialog, arguments, deleteBookmarkParameters);
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_DELETE_BOOKMARK);
                break;
            case R.id.dialog_open_as:
                OpenAsDialog.onPrepareDialog(activity, dialog, arguments, openAsParameter);
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_OPEN_AS);
                break;
            case R.id.dialog_rename_bookmark:
                RenameBookmarkDialog.onPrepareDialog(activity, dialog, arguments);
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_RENAME_BOOKMARK);
                break;
            case R.id.dialog_search:
                SearchDialog.onPrepareDialog(activity, dialog);
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_SEARCH);
                break;
            case R.id.dialog_sort:
                SortDialog.onPrepareDialog(activity, dialog);
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_SORT);
                break;
            case R.id.dialog_updated:
                UpdatedDialog.onPrepareDialog(activity, dialog, arguments);
                Analytics.onEvent(EVENT_DIALOG, ACTION_SHOW, EVENT_DIALOG_SHOW_UPDATED);
                break;
            default:
                // This matches the default in onCreateDialog, so an id handled in one switch but
                // not the other fails at the step that lacks it.
                throw new UnhandledCaseException(dialogId);
        }
    }

    /**
     * The holders are final and created with the instance, so their references never change
     * between create and prepare. The two AtomicReference holders start out empty, holding null
     * until a value is set.
     */
    private final AtomicReference<Location[]> deleteParameter = new AtomicReference<>();
    private final DeleteBookmarkDialog.Parameters deleteBookmarkParameters = new DeleteBookmarkDialog.Parameters();
    private final AtomicReference<LocalLocation> openAsParameter = new AtomicReference<>();
}
