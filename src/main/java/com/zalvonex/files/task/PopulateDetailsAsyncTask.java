/*
 * Fills a details dialog for one location and then measures it. Title, full path, permissions,
 * last-modified text and, for a file, a content description are posted to the UI thread. A
 * CountVisitor then walks the location on the background thread. One publishProgress call after
 * the walk lets onProgressUpdate write the total size and, for a folder, its folder and file
 * counts. requestStop cancels the shared count progress, and onProgressUpdate then writes nothing.
 */
package com.zalvonex.files.task;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.utils.Bytes;
import com.zalvonex.files.utils.Details;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.files.visitor.CountVisitor;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;

/**
 * A task that populates details for location.
 */
public class PopulateDetailsAsyncTask extends AbstractFileAsyncTask {

	private final AlertDialog detailsDialog;
	private final View view;
	private final TextView fileSizeTextView;
	private final TextView contentTextView;
	private final CountVisitor countVisitor;
	private final com.zalvonex.vfs.Progress countProgress;
	private boolean folder;
	
	/**
	 * Instantiates a new populate details async task.
	 * 
	 * @param activity The FilesActivity that started this task.
	 * @param detailsDialog The dialog that holds the view.
	 * @param view The view for which we populate details.
	 */
	public PopulateDetailsAsyncTask(FilesActivity activity, AlertDialog detailsDialog, View view) {
		super(activity);
		Check.notNull(detailsDialog);
		Check.notNull(view);
		this.detailsDialog = detailsDialog;
		this.view = view;
		// Both views are looked up once so onProgressUpdate can write to them. The content view
		// shows the description for a file, set by the runnable, or the item counts for a folder,
		// set by onProgressUpdate.
		this.fileSizeTextView = (TextView)view.findViewById(R.id.file_size);
		this.contentTextView = (TextView)view.findViewById(R.id.content);
		this.countVisitor = new CountVisitor();
		this.countProgress = countVisitor.getProgress();
	}
	
	@Override
	protected Integer doInBackground(Location...locations) {
		// At least one location is required, and only the first is shown.
		final Location location = locations[0];
		final String displayName = location.getDisplayName(getActivity(), false);
		// Set before the runnable is posted and before publishProgress, so both readers see the
		// value for this location.
		this.folder = location.isDirectory();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				detailsDialog.setTitle(displayName);
				TextView fullPath = (TextView) view.findViewById(R.id.full_path);
				fullPath.setText(location.getAbsolutePath());
				if(!folder) {
					final CharSequence contentDescription = Details.getContentDescription(activity, location);
					TextView content = (TextView) view.findViewById(R.id.content);
					content.setText(contentDescription);
				}
				
				String permissionsText = populatePermissions(activity, detailsDialog, location);
				TextView permissions = (TextView) view.findViewById(R.id.permissions);
				permissions.setText(permissionsText);
				String modified = Details.getLastModified(location);
				TextView lastModified = (TextView) view.findViewById(R.id.modified);
				lastModified.setText(modified);
			}
		});
		// The walk runs after the UI text is posted, so the static details appear while a large
		// folder is still being counted.
		countVisitor.traverse(activity, location);
		// Called only once, after the walk, so size and counts appear once with their final values
		// rather than growing.
		publishProgress();
		return LocationResult.SUCCESS;
	}
	
	@Override
	protected void onProgressUpdate(Void...unused) {
		// Returns early when the count never started or requestStop cancelled it, leaving the size
		// and content text unchanged.
		if(detailsDialog == null || countProgress == null || !countProgress.isStarted() || countProgress.isCancelled()) {
			return;
		}
		final String fileSize = Bytes.format(countProgress.getBytes(), Bytes.PARENTHESES, activity);
		fileSizeTextView.setText(fileSize);
		if(folder) {
			// CountVisitor counts the folder itself too; it is not one of its items.
			final CharSequence itemsText = Messages.formatItems(activity, countProgress.getProcessedFolders() - 1, countProgress.getProcessedFiles());
			// For example, a folder holding two subfolders and five files reports 3 processed
			// folders, so the text says 2 folders and 5 files.
			contentTextView.setText(itemsText);
		}
	}
	
	/**
	 * Request a stop of the task.
	 */
	public void requestStop() {
		countProgress.cancel();
	}
	
	/**
	 * Joins the read and write labels with ", " when both apply, shows the write label alone when
	 * only write applies, and falls back to the none label when neither applies.
	 */
	private static String populatePermissions(Context context, AlertDialog dialog, Location location) {
		String permissions = "";
		if(location.isReadable()) {
			permissions += context.getResources().getString(R.string.dialog_details_permission_read);
		}
		if(location.isWritable()) {
			permissions += ((Strings.isEmpty(permissions) ? "" : ", ") + context.getResources().getString(R.string.dialog_details_permission_write));
		}
		if(Strings.isEmpty(permissions)) {
			permissions = context.getResources().getString(R.string.dialog_details_permission_none);
		}
		return permissions;
	}
}
