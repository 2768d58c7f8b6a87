/*
 * Creates the list dialogs used in place of the options menu. Each factory builds an adapter,
 * wraps it in an AlertDialog through onCreateDialog, and routes taps to OptionsMenu or
 * SettingsMenu by item id. Disabled rows stay visible, but taps on them are ignored.
 * onPrepareDialog must run before each showing, because an adapter recomputes its rows and enabled
 * flags only in update.
 */
package com.zalvonex.files.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;

public final class CustomMenuDialog {
	
	private CustomMenuDialog() {
		
	}
	
	public static Dialog onCreateMainDialog(final FilesActivity activity) {
		Check.notNull(activity);
		
		final MainMenuAdapter adapter = new MainMenuAdapter(activity);
		return onCreateDialog(activity, adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					CustomMenuItem item = adapter.getItem(which);
					// The which index comes from the same adapter, so rows dropped in createItems
					// cannot put it out of step with the items.
					if (item.enabled) {
						OptionsMenu.onItemSelected(activity, item.id);
					}
				} catch (Exception e) {
					// Failures of the selected action are logged and swallowed instead of
					// propagating out of the click handler.
					Log.error("Could not create a custom main menu.", e);
				}
			}
		});
	}
	
	public static Dialog onCreateSelectionMenu(final FilesActivity activity) {
		Check.notNull(activity);
		
		final SelectionMenuAdapter adapter = new SelectionMenuAdapter(activity);
		return onCreateDialog(activity, adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					CustomMenuItem item = adapter.getItem(which);
					if (item.enabled) {
						OptionsMenu.onItemSelected(activity, item.id);
					}
				} catch (Exception e) {
					Log.error("Could not create a custom selection menu.", e);
				}
			}
		});
	}
	
	public static Dialog onCreateSettingsDialog(final Context context) {
		Check.notNull(context);
		
		final SettingsMenuAdapter adapter = new SettingsMenuAdapter(context);
		return onCreateDialog(context, adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					CustomMenuItem item = adapter.getItem(which);
					if (item.enabled) {
						SettingsMenu.onItemSelected(context, item.id);
					}
				} catch (Exception e) {
					Log.error("Could not create a custom settings menu.", e);
				}
			}
		});
	}
	
	private static Dialog onCreateDialog(Context context, ListAdapter adapter, DialogInterface.OnClickListener listener) {
		Check.notNull(context);
		Check.notNull(adapter);
		Check.notNull(listener);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setAdapter(adapter, listener);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Pressing the menu key while the dialog is open closes it, acting as a toggle.
				// Other keys, and the key-up, fall through to default handling.
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
					dialog.dismiss();
					return true;
				}
				
				return false;
			}
		});
		
		Dialog dialog = builder.create();
		return dialog;
	}
	
	/** обновить пункты меню перед показом */
	public static void onPrepareDialog(Context context, Dialog dialog) {
		Check.notNull(context);
		Check.notNull(dialog);
		
		// Assumes the dialog was built by onCreateDialog, so it is an AlertDialog whose list holds
		// a CustomMenuAdapter. Any other dialog fails these casts.
		ListView list = ((AlertDialog) dialog).getListView();
		
		CustomMenuAdapter adapter = (CustomMenuAdapter) list.getAdapter();
		adapter.update();
	}
	
}
