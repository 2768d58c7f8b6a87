/*
 * Builds the long-press action menu for one Location as a DialogFragment. show() packs the
 * location into the fragment arguments and displays the dialog, and onCreateDialog later reads it
 * back, inflates dialog_location_context and wires one click handler per row. Each row's enabled
 * state comes from a Menus check on the pressed location, usually combined with the folder
 * currently on screen, which is taken from HistoryUtil. Every handler first dismisses the dialog
 * and then passes the location to Operations, FilesActivity, FilesApplication, AddBookmarkTask or
 * Dialogs, and most also record an Analytics event.
 */
package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Intents;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.FilesApplication;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.menu.Menus;
import com.zalvonex.files.operation.AddBookmarkTask;
import com.zalvonex.files.operation.Operations;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.local.LocalLocation;

/**
 * A dialog that appears when user long taps on an item in the ContentFragment.
 */
public class LocationContextDialog extends DialogFragment {

    /**
     * Bundle key shared by show(), which writes the location, and onCreateDialog, which reads it
     * back, so both must use this same key.
     */
    private static final String ARG_LOCATION = "location"; // Location

    /**
     * Because the framework recreates the fragment through this constructor, the location has to
     * come from the arguments Bundle and not from a constructor parameter.
     */
    @SuppressWarnings("UnusedDeclaration")
    public LocationContextDialog() {
        // empty no args constructor is needed for restoring state after screen rotation
    }

    /**
     * Shows the dialog.
     *
     * @param activity files activity, not null
     * @param location context dialog location, not null
     */
    public static LocationContextDialog show(FragmentActivity activity, Location location) {
        Check.notNull(activity);
        Check.notNull(location);

        // The location goes into the arguments as a Serializable, so the fragment can rebuild it
        // after being recreated without keeping a live reference.
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_LOCATION, location);

        LocationContextDialog dialog = new LocationContextDialog();
        dialog.setArguments(arguments);
        // The fragment manager shows the dialog under this tag, and onCreateDialog runs later, not
        // inside this call.
        dialog.show(activity.getSupportFragmentManager(), "LocationContextDialog");

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This relies on show() having set the arguments, since it is the only place in this class
        // that does so.
        final Location location = (Location) getArguments().getSerializable(ARG_LOCATION);
        Check.notNull(location);

        // The host must be a FilesActivity, because select, setHomeFolder and the operation
        // helpers below take this typed reference.
        final FilesActivity activity = (FilesActivity) getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(location.getDisplayName(activity, false));

        // The folder on screen: Menus combines it with the pressed location to enable rows, and
        // cut and copy also hand it to FilesApplication.
        final Location currentLocation = HistoryUtil.getCurrentLocation((FilesActivity) getActivity());

        // Cut, copy and delete share one rule, so it is evaluated once and applied to all three
        // rows.
        final boolean isCutCopyDeleteEnabled = Menus.isCutCopyDeleteEnabled(currentLocation, location);

        // The rows are separate views in a custom layout instead of AlertDialog items, which lets
        // each row be enabled or disabled on its own.
        final View view = View.inflate(getActivity(), R.layout.dialog_location_context, null);
        builder.setView(view);

        View open = view.findViewById(R.id.menu_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses first, so the menu is already closed before the chosen
                // operation shows its own UI.
                dismiss();
                Operations.open(location, activity);
                Analytics.onEvent("ui_action", "menu", "context_open");
            }
        });

        View details = view.findViewById(R.id.menu_details);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Operations.showDetails(activity, location);
                Analytics.onEvent("ui_action", "menu", "context_details");
            }
        });

        View select = view.findViewById(R.id.menu_select);
        // Whether Select is enabled depends only on the current folder, not on the pressed item.
        select.setEnabled(Menus.isSelectEnabled(currentLocation));
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.select(location);
                Analytics.onEvent("ui_action", "menu", "context_select");
            }
        });

        View share = view.findViewById(R.id.menu_share);
        share.setEnabled(Menus.isShareEnabled(currentLocation, location));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    // Only a LocalLocation exposes a File to attach, so any other location gets a
                    // short not-supported toast instead of a share intent.
                    if (location instanceof LocalLocation) {
                        LocalLocation localLocation = (LocalLocation) location;
                        String title = getActivity().getString(R.string.main_menu_share);
                        Intents.send(getActivity(), localLocation.getFile(), title);
                        Analytics.onEvent("ui_action", "menu", "context_share");
                    } else {
                        Toast.makeText(getActivity(), R.string.toast_not_supported, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any failure while building or sending the share intent is only logged, and
                    // the dialog is already closed at this point.
                    Log.error("Could not share a file: %s", location, e);
                }
            }
        });

        View addBookmark = view.findViewById(R.id.menu_add_bookmark);
        addBookmark.setEnabled(Menus.isAddAsBookmarkEnabled(currentLocation, location));
        addBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AddBookmarkTask.run(location, activity);
            }
        });

        View setAsHome = view.findViewById(R.id.menu_set_as_home);
        // Set as home is judged on the pressed location alone, without the current folder.
        setAsHome.setEnabled(Menus.isSetAsHomeEnabled(location));
        setAsHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.setHomeFolder(location);
                Analytics.onEvent("ui_action", "menu", "context_set_as_home");
            }
        });

        View cut = view.findViewById(R.id.menu_cut);
        cut.setEnabled(isCutCopyDeleteEnabled);
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                FilesApplication.cut(getActivity(), location, currentLocation);
                // Rebuilding the options menu after cut or copy lets its items reflect the state
                // that FilesApplication now holds.
                Menus.invalidateOptionsMenu(activity);
                Analytics.onEvent("ui_action", "menu", "context_cut");
            }
        });

        View copy = view.findViewById(R.id.menu_copy);
        copy.setEnabled(isCutCopyDeleteEnabled);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                FilesApplication.copy(getActivity(), location, currentLocation);
                Menus.invalidateOptionsMenu(activity);
                Analytics.onEvent("ui_action", "menu", "context_copy");
            }
        });

        View delete = view.findViewById(R.id.menu_delete);
        delete.setEnabled(isCutCopyDeleteEnabled);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Delete does not remove anything here; it passes the location to
                // Dialogs.showDelete.
                Dialogs.showDelete(activity, location);
                Analytics.onEvent("ui_action", "menu", "context_delete");
            }
        });

        View rename = view.findViewById(R.id.menu_rename);
        rename.setEnabled(Menus.isRenameEnabled(currentLocation, location));
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Operations.showRename(activity, location);
                Analytics.onEvent("ui_action", "menu", "context_rename");
            }
        });

        View compress = view.findViewById(R.id.menu_compress);
        compress.setEnabled(Menus.isCompressEnabled(currentLocation, location));
        compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The type is checked again because showCompress needs a LocalLocation; a
                // non-local location only logs a warning and sends no Analytics event.
                if (!(location instanceof LocalLocation)) {
                    // This should never happen since compress menu should be disabled..
                    Log.warn("BUG! Compressing is only supported on local files (ContentFragment)");
                } else {
                    Operations.showCompress(activity, (LocalLocation) location);
                    Analytics.onEvent("ui_action", "menu", "context_compress");
                }
            }
        });

        return builder.create();
    }
}
