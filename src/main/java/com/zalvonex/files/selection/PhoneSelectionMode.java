/*
 * Runs selection mode on the compact layout by hiding the navigation bar and showing an in-layout
 * selection bar, in place of a platform action mode. The constructor finds that bar inside the
 * content fragment's view and wires its buttons either to this mode's finish or to the Selections
 * actions. onBeforeStarted swaps the bars and loads the selection menu. update refreshes both the
 * options menu items and the bar's buttons. finish swaps the bars back and restores the main menu
 * before onAfterStopped detaches the mode.
 */
package com.zalvonex.files.selection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.zalvonex.files.ContentView;
import com.zalvonex.files.Device;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.NavigationBar;
import com.zalvonex.files.R;
import com.zalvonex.files.menu.MainMenu;

class PhoneSelectionMode extends SelectionMode
{
  private final NavigationBar navigationBar;
  private final SelectionBar selectionBar;

  public PhoneSelectionMode(ContentView contentView, final FilesActivity activity)
  {
    super(contentView, activity);

    this.navigationBar = activity.getNavigationBar();

    FragmentManager fm = activity.getSupportFragmentManager();
    // The content fragment and its view must already exist here; if either is null, the chained
    // call below throws a NullPointerException.
    Fragment fragment = fm.findFragmentById(R.id.content_fragment);
    SelectionBar selectionBar = (SelectionBar) fragment.getView().findViewById(R.id.selectionBar);
    this.selectionBar = selectionBar;

    selectionBar.setOnCancelListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        finish();
      }
    });

    selectionBar.setOnCopyListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Selections.onCopy(activity);
      }
    });

    selectionBar.setOnCutListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Selections.onCut(activity);
      }
    });

    selectionBar.setOnDeleteListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Selections.onDelete(activity);
      }
    });

    selectionBar.setOnMenuListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Shows the selection menu either as a custom dialog or as the platform options menu,
        // depending on the device check.
        if (Device.useCustomMenu(activity))
          activity.showDialog(R.id.dialog_custom_selection_menu);
        else
          activity.openOptionsMenu();
      }
    });
  }

  @Override
  public void onBeforeStarted()
  {
    navigationBar.setVisibility(View.GONE);
    selectionBar.setVisibility(View.VISIBLE);

    inflateMenu();
  }

  @Override
  public void onCreateOptionsMenu()
  {
    inflateMenu();
    update();
  }

  private void inflateMenu()
  {
    Menu menu = activity.getMenu();
    // With no options menu yet, nothing is inflated here; onCreateOptionsMenu repeats this
    // inflation once the menu exists.
    if (menu != null)
    {
      // Clearing first stops main menu items from staying next to the selection items.
      menu.clear();

      int menuId = Device.useActionBar(activity) ? R.menu.action_mode_select_actionbar : R.menu.action_mode_select_custombar;
      MenuInflater inflater = activity.getMenuInflater();
      inflater.inflate(menuId, menu);
    }
  }

  @Override
  public void update()
  {
    Menu menu = activity.getMenu();
    update(menu);

    selectionBar.updateMenu(activity);
  }

  @Override
  protected void updateSubtitle(String subtitle)
  {
    selectionBar.setSubtitle(subtitle);
  }

  @Override
  public void finish()
  {
    navigationBar.setVisibility(View.VISIBLE);
    selectionBar.setVisibility(View.GONE);

    Menu menu = activity.getMenu();
    if (menu != null)
    {
      // Puts the main menu back in place of the selection items before onAfterStopped invalidates
      // the options menu.
      menu.clear();
      MainMenu.create(activity, menu);
    }

    // Kept last so the content view is detached from this mode only after the bars and menu are
    // restored.
    onAfterStopped();
  }
}
