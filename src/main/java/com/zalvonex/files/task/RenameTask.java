package com.zalvonex.files.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.utils.Toasts;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;

/**
 * A task that renames a single file.
 */
public class RenameTask extends AsyncTask<Void, Void, Integer> {
	
	private final FilesActivity activity;
	private final Location source;
	private final String name;
	
	/**
	 * Instantiates a new rename task.
	 * 
	 * @param activity The Files activity that started this task.
	 * @param source The source location.
	 * @param newName The new name the source location will be renamed to.
	 */
	public RenameTask(FilesActivity activity, Location source, CharSequence newName) {
		Check.notNull(activity);
		Check.notNull(source);
		// The name must be non-empty and is stored as a String.
		Check.notEmpty(newName);
		this.activity = activity;
		this.source = source;
		this.name = newName.toString();
	}
	
	@Override
	protected Integer doInBackground(Void...unused) {
		try {
			// The rename result code is returned unchanged. An unlinked Dropbox account maps to 5.
			return source.rename(name);
		} catch (DropboxUnlinkedException ue) {
			return LocationResult.CANCELLED;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		Check.notNull(result);
		// Only 1 and 2 show a toast. Any other code, including 5, ends silently. The panel is
		// refreshed only on success.
		if(result == LocationResult.SUCCESS) {
			// A quantity of 1 selects the singular form and fills its count with 1.
			final String successfully_renamed = activity.getResources().getQuantityString(R.plurals.toast_successfully_renamed, 1, 1);
			Toasts.show(activity, successfully_renamed, Toast.LENGTH_LONG);
			activity.getPanel().refresh();
		}
		if(result == LocationResult.FAILURE) {
			String oldName = source.getDisplayName(activity, false);
			final String could_not_rename = activity.getResources().getString(R.string.toast_could_not_rename, oldName, name);
			Toasts.show(activity, could_not_rename, Toast.LENGTH_LONG);
		}
	}
}
