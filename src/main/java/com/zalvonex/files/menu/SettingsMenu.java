/*
 * Handles a selected settings menu item. The about item starts AboutActivity through an explicit
 * intent, and any other item id throws UnhandledCaseException.
 */
package com.zalvonex.files.menu;

import android.content.Context;
import android.content.Intent;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.files.R;
import com.zalvonex.files.settings.AboutActivity;

public class SettingsMenu {

	public static void onItemSelected(Context context, int itemId) {
		Check.notNull(context);

		switch (itemId) {
			case R.id.menu_about:
				final Intent intent = new Intent();
				intent.setClass(context, AboutActivity.class);
				context.startActivity(intent);
				return;

			default:
				// An unknown id fails loudly instead of being ignored, so a newly added menu item
				// must get its own case here.
				throw new UnhandledCaseException(itemId);
		}
	}
}
