/*
 * Static handlers for the selection actions, called from both the selection bar and the action
 * mode menu. Each handler reads the checked items through getSelection, as the adapter's Location
 * objects in list order. It then passes them to the clipboard, a delete dialog, a compress
 * operation or a send intent. Most actions then end selection mode. Select all and select none
 * only change which items are checked and refresh the mode. Actions that complete also record a
 * ui_action analytics event.
 */
package com.zalvonex.files.selection;

import android.widget.ListAdapter;
import android.widget.Toast;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Intents;
import com.zalvonex.files.ContentView;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.FilesApplication;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.dialog.Dialogs;
import com.zalvonex.files.menu.Menus;
import com.zalvonex.files.operation.Operations;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.local.LocalLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Selections
{
  private Selections()
  {
  }

  public static void onCut(FilesActivity activity)
  {
    Check.notNull(activity);

    ContentView contentView = activity.getContentView();
    Location[] locations = getSelection(contentView);
    // remember files in clipboard
    try
    {
      Location parentLocation = HistoryUtil.getCurrentLocation(activity);
      // The current folder is passed along with the cut items, together with the activity.
      FilesApplication.cut(activity, locations, parentLocation);
      Menus.invalidateOptionsMenu(activity);
      Analytics.onEvent("ui_action", "menu", "context_cut");
    }
    catch (Exception e)
    {
      Log.error("Could not retrieve the clipboard (onMenuCut)", e);
      // Nothing was cut, so no toast claims it and the selection stays.
      return;
    }

    // With 2 items checked the plural form for 2 is used.
    String items = activity.getResources().getQuantityString(R.plurals.items, locations.length, locations.length);
    String text = activity.getResources().getString(R.string.toast_clipboard_cut, items);
    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();

    // Selection mode ends only on this path, after the clipboard call succeeded.
    contentView.finishSelectionMode();
  }

  public static void onCopy(FilesActivity activity)
  {
    Check.notNull(activity);

    ContentView contentView = activity.getContentView();
    Location[] locations = getSelection(contentView);

    try
    {
      Location parentLocation = HistoryUtil.getCurrentLocation(activity);
      FilesApplication.copy(activity, locations, parentLocation);
      Menus.invalidateOptionsMenu(activity);
      Analytics.onEvent("ui_action", "menu", "context_copy");
    }
    catch (Exception e)
    {
      Log.error("Could not retrieve the clipboard (onMenuCopy)", e);
      // As in onCut, a failure shows no toast and leaves selection mode open.
      return;
    }

    String items = activity.getResources().getQuantityString(R.plurals.items, locations.length, locations.length);
    String text = activity.getResources().getString(R.string.toast_clipboard_copied, items);
    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();

    contentView.finishSelectionMode();
  }

  public static void onDelete(FilesActivity activity)
  {
    Check.notNull(activity);

    ContentView contentView = activity.getContentView();
    Location[] locations = getSelection(contentView);
    // The dialog is only shown here; selection mode ends right away, before the user confirms or
    // cancels.
    Dialogs.showDelete(activity, locations);

    contentView.finishSelectionMode();
    Analytics.onEvent("ui_action", "menu", "context_delete");
  }

  public static void onCompress(FilesActivity activity)
  {
    Check.notNull(activity);

    ContentView contentView = activity.getContentView();

    Location location = HistoryUtil.getCurrentLocation(activity);
    // Compression requires the current folder to be local; otherwise a warning is logged and
    // selection mode stays open.
    if (!(location instanceof LocalLocation))
    {
      Log.warn("BuG! Compressing is only supported on local files (Selections#1)");
      return;
    }

    Location[] locations = getSelection(contentView);
    // Nothing checked means nothing to compress, and the mode stays open.
    if ((locations == null) || (locations.length == 0))
      return;

    LocalLocation[] localLocations = new LocalLocation[locations.length];
    for (int i = 0; i < locations.length; i++)
    {
      // A single non-local item cancels the whole compress, even if every other item is local.
      if (!(locations[i] instanceof LocalLocation))
      {
        Log.warn("BuG! Compressing is only supported on local files (Selections#2)");
        return;
      }

      localLocations[i] = (LocalLocation) locations[i];
    }

    Operations.showCompress(activity, localLocations);
    contentView.finishSelectionMode();
    Analytics.onEvent("ui_action", "menu", "context_compress");
  }

  public static void onShare(FilesActivity activity)
  {
    Check.notNull(activity);

    ContentView contentView = activity.getContentView();
    Location[] locations = getSelection(contentView);

    List<File> files = new ArrayList<File>();
    // Non-local items are skipped, so a mixed selection shares only its local files; for example,
    // with 3 checked and 2 local, 2 files are sent and the subject uses the plural form for 2.
    for (Location location : locations)
    {
      if (location instanceof LocalLocation)
      {
        LocalLocation local = (LocalLocation) location;
        files.add(local.getFile());
      }
    }

    // When no local file is left, nothing is sent and selection mode stays open.
    if (files.size() != 0)
    {
      try
      {
        int length = files.size();
        CharSequence subject = activity.getResources().getQuantityString(R.plurals.files, length, length);
        String title = activity.getString(R.string.main_menu_share);

        Intents.send(activity, files.toArray(new File[0]), subject, title);
        Analytics.onEvent("ui_action", "menu", "context_share");
      }
      catch (Exception e)
      {
        Log.error("Could not share some locations: %s", Arrays.toString(locations), e);
      }

      // Reached after either success or a logged failure, so the mode ends in both cases.
      contentView.finishSelectionMode();
    }
  }

  public static void onSelectAll(FilesActivity activity)
  {
    Check.notNull(activity);

    ContentView contentView = activity.getContentView();
    int count = contentView.getCount();

    // Checks each position from 0 to count-1 one at a time; requestLayout then redraws the list
    // and updateSelectionMode refreshes the subtitle and menu.
    for (int i = 0; i < count; i++)
      contentView.setItemChecked(i, true);

    contentView.requestLayout();
    contentView.updateSelectionMode();

    Analytics.onEvent("ui_action", "menu", "context_select_all");
  }

  public static void onSelectNone(FilesActivity activity)
  {
    Check.notNull(activity);

    ContentView contentView = activity.getContentView();
    contentView.clearChoices();
    contentView.requestLayout();
    contentView.updateSelectionMode();

    Analytics.onEvent("ui_action", "menu", "context_select_none");
  }

  private static Location[] getSelection(ContentView contentView)
  {
    Check.notNull(contentView);

    // Scans every adapter position; for example, with count 5 and positions 1 and 3 checked, the
    // result is a 2-element array in that order. Each checked item must be a Location, or the cast
    // throws a ClassCastException.
    int count = contentView.getCount();
    List<Location> locations = new ArrayList<Location>(count);
    ListAdapter adapter = contentView.getAdapter();

    for (int i = 0; i < count; i++)
    {
      if (contentView.isItemChecked(i))
      {
        Location location = (Location) adapter.getItem(i);
        locations.add(location);
      }
    }

    // Returns an empty array when nothing is checked.
    return locations.toArray(new Location[0]);
  }
}
