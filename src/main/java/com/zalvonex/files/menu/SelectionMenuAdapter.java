/*
 * Supplies the rows of the custom selection-mode dialog: compress, share, select all and select
 * none. Each row is enabled from the activity's checked items and current location. Because the
 * flags are fixed when the rows are built, the dialog needs onPrepareDialog before each showing to
 * reflect the current selection.
 */
package com.zalvonex.files.menu;

import android.content.Context;

import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.files.ContentView;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;

class SelectionMenuAdapter extends CustomMenuAdapter {
	
	public SelectionMenuAdapter(FilesActivity activity) {
		super(activity);
	}
	
	public SelectionMenuAdapter(Context context) {
		super(context);
		// Only the FilesActivity constructor is meant to be used. This overload always ends in an
		// exception.
		throw new UnsupportedOperationException("Not used");
	}
	
	@Override
	protected int[][] getMenu() {
		return new int[][] {
				{ R.string.selection_menu_compress, R.id.menu_compress },
				{ R.string.main_menu_share, R.id.menu_share },
				{ R.string.selection_menu_select_all, R.id.menu_select_all },
				{ R.string.selection_menu_select_none, R.id.menu_select_none }
		};
	}
	
	@Override
	protected boolean isItemEnabled(int id) {
		boolean enabled;
		
		final FilesActivity activity = (FilesActivity)getContext();
		final ContentView content = activity.getContentView();
		
		switch (id) {
			case R.id.menu_share: {
				Location current = HistoryUtil.getCurrentLocation(activity);
				enabled = Menus.isShareEnabled(current, content);
				break;
			}
			case R.id.menu_compress: {
				Location current = HistoryUtil.getCurrentLocation(activity);
				enabled = Menus.isCompressEnabled(current, content);
				break;
			}
			case R.id.menu_select_all: {
				enabled = Menus.isSelectAllEnabled(content);
				break;
			}
			case R.id.menu_select_none: {
				enabled = Menus.isSelectNoneEnabled(content);
				break;
			}
			default:
				// Any id added to getMenu needs a case here, or construction throws.
				throw new UnhandledCaseException(id);
		}
		
		return enabled;
	}
}
