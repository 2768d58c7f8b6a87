package com.zalvonex.files.menu;

import android.content.Context;

import com.zalvonex.files.R;

/**
 * Dialog form of the settings menu. Every id here needs a case in SettingsMenu.onItemSelected.
 */
class SettingsMenuAdapter extends CustomMenuAdapter {
	
	public SettingsMenuAdapter(final Context context) {
		super(context);
	}
	
	@Override
	protected int[][] getMenu() {
		return new int[][] {
				{ R.string.tab_settings_about, R.id.menu_about }
		};
	}

}
