/*
 * Base of the two selection modes, where create picks the compact-layout bar or the platform
 * action mode from the device layout. start runs the subclass's onBeforeStarted, registers the
 * mode with the content view and refreshes it. update(Menu) builds the "n selected" subtitle and
 * enables menu items based on the current location, and each subclass decides where the subtitle
 * is shown. onAfterStopped undoes the registration and invalidates the options menu. Subclasses
 * supply update, finish and onCreateOptionsMenu.
 */
package com.zalvonex.files.selection;

import android.content.res.Resources;
import android.view.Menu;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.ContentView;
import com.zalvonex.files.Device;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.menu.Menus;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;

public abstract class SelectionMode
{
  protected final FilesActivity activity;
  protected final ContentView contentView;

  SelectionMode(ContentView contentView, FilesActivity activity)
  {
    Check.notNull(contentView);
    Check.notNull(activity);

    this.contentView = contentView;
    this.activity = activity;
  }

  /**
   * A compact layout gets PhoneSelectionMode; any other layout gets SelectionActionMode.
   */
  public static SelectionMode create(ContentView contentView, FilesActivity activity)
  {
    Check.notNull(contentView);
    Check.notNull(activity);

    SelectionMode selectionMode;

    if (Device.useCompactLayout(activity))
      selectionMode = new PhoneSelectionMode(contentView, activity);
    else
      selectionMode = new SelectionActionMode(contentView, activity);

    return selectionMode;
  }

  public final void start()
  {
    // onBeforeStarted runs first so the bar and menu, or the action mode request, exist before
    // update fills them.
    onBeforeStarted();

    contentView.setSelectionMode(this);
    update();
  }

  protected final void update(Menu menu)
  {
    Resources res = activity.getResources();

    int count = contentView.getCheckedItemCount();
    // count is passed twice. One copy picks the plural form and the other fills the format, so
    // 1 and 3 items can get different wording. The subtitle does not wait for a menu: the compact
    // layout never creates the options menu.
    String subtitle = res.getQuantityString(R.plurals.selection_mode_subtitle, count, count);
    updateSubtitle(subtitle);

    // With a null menu or no current location the menu items are not updated.
    if (menu != null)
    {
      Location location = HistoryUtil.getCurrentLocation(activity);
      if (location != null)
      {
        // Cut, copy and delete share one check, so they are enabled or disabled together.
        boolean enabled = Menus.isCutCopyDeleteEnabled(location, contentView);
        Menus.setEnabled(menu, R.id.menu_cut, enabled);
        Menus.setEnabled(menu, R.id.menu_copy, enabled);
        Menus.setEnabled(menu, R.id.menu_delete, enabled);

        enabled = Menus.isCompressEnabled(location, contentView);
        Menus.setEnabled(menu, R.id.menu_compress, enabled);

        enabled = Menus.isShareEnabled(location, contentView);
        Menus.setEnabled(menu, R.id.menu_share, enabled);

        enabled = Menus.isSelectAllEnabled(contentView);
        Menus.setEnabled(menu, R.id.menu_select_all, enabled);

        enabled = Menus.isSelectNoneEnabled(contentView);
        Menus.setEnabled(menu, R.id.menu_select_none, enabled);
      }
    }
  }

  /**
   * Shared teardown for the mode; SelectionActionMode does the same two steps in
   * onDestroyActionMode.
   */
  public final void onAfterStopped()
  {
    contentView.setSelectionMode(null);
    Menus.invalidateOptionsMenu(activity);
  }

  public abstract void onBeforeStarted();

  public abstract void onCreateOptionsMenu();

  protected abstract void updateSubtitle(String subtitle);

  public abstract void update();

  public abstract void finish();
}
