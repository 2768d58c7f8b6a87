/*
 * Runs selection mode as a platform ActionMode and acts as its own callback. start calls
 * onBeforeStarted, which asks the activity to start the action mode. The framework then calls
 * onCreateActionMode to store the mode and inflate its menu, and onPrepareActionMode to register
 * this object with the content view and refresh it. Item clicks go to the Selections actions, and
 * onDestroyActionMode detaches the mode and invalidates the options menu.
 */
package com.zalvonex.files.selection;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zalvonex.files.ContentView;
import com.zalvonex.files.Device;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.menu.Menus;

@TargetApi(11)
class SelectionActionMode extends SelectionMode implements ActionMode.Callback
{
  /**
   * Set only in onCreateActionMode; update checks it for null, while updateSubtitle and finish
   * expect it to be set already.
   */
  private ActionMode actionMode;

  SelectionActionMode(ContentView contentView, FilesActivity activity)
  {
    super(contentView, activity);
  }

  @Override
  public void onBeforeStarted()
  {
    activity.startActionMode(this);
  }

  @Override
  public void onCreateOptionsMenu()
  {
    // the action mode menu is inflated in onCreateActionMode
  }

  @Override
  public void update()
  {
    // If update runs before the framework has created the action mode, nothing is refreshed.
    if (actionMode != null)
    {
      Menu menu = actionMode.getMenu();
      update(menu);
    }
  }

  @Override
  protected void updateSubtitle(String subtitle)
  {
    actionMode.setSubtitle(subtitle);
  }

  @Override
  public void finish()
  {
    // Ending the action mode makes the framework call onDestroyActionMode, and that is where the
    // cleanup happens.
    actionMode.finish();
  }

  @Override
  public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
  {
    this.actionMode = actionMode;
    actionMode.setTitle(R.string.selection_mode_title);

    MenuInflater inflater = activity.getMenuInflater();
    int menuId = Device.useActionBar(activity) ? R.menu.action_mode_select_actionbar : R.menu.action_mode_select_custombar;
    inflater.inflate(menuId, menu);
    return true;
  }

  @Override
  public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
  {
    // Registering here as well as in start keeps the content view attached whenever the framework
    // prepares the mode again.
    contentView.setSelectionMode(this);
    contentView.updateSelectionMode();
    return true;
  }

  @Override
  public void onDestroyActionMode(ActionMode actionMode)
  {
    contentView.setSelectionMode(null);
    Menus.invalidateOptionsMenu(activity);
  }

  @Override
  public boolean onActionItemClicked(ActionMode actionMode, MenuItem item)
  {
    boolean handled = true;

    switch (item.getItemId())
    {
      case R.id.menu_share:
        Selections.onShare(activity);
        break;
      case R.id.menu_cut:
        Selections.onCut(activity);
        break;
      case R.id.menu_copy:
        Selections.onCopy(activity);
        break;
      case R.id.menu_delete:
        Selections.onDelete(activity);
        break;
      case R.id.menu_compress:
        Selections.onCompress(activity);
        break;
      case R.id.menu_select_all:
        Selections.onSelectAll(activity);
        break;
      case R.id.menu_select_none:
        Selections.onSelectNone(activity);
        break;

      default:
        // Returning false tells the framework that ids not listed above were not handled here.
        handled = false;
        break;
    }

    return handled;
  }
}
