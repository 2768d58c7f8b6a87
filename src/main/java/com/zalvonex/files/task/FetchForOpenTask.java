package com.zalvonex.files.task;

import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Media;
import com.zalvonex.files.R;
import com.zalvonex.files.dialog.FetchDialog;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Operations;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.local.LocalLocation;

import java.io.File;

/**
 * A task that downloads a Location to a local temporary file, and opens it with the default application.
 */
public class FetchForOpenTask extends AbstractFileAsyncTask {
	
	private FetchDialog dialog;
	private long startedAtMillis;
	private final com.zalvonex.vfs.Progress progress = new com.zalvonex.vfs.Progress();
	private final boolean widget;
	
	/**
	 * Instantiates a new fetch for open task.
	 * 
	 * @param activity The FilesActivity that started this task.
	 * @param widget If true opens the fetched file as a widget instead of with the default application.
	 */
	public FetchForOpenTask(FilesActivity activity, boolean widget) {
		super(activity);
		this.widget = widget;
	}

	@Override
	protected Integer doInBackground(Location...params) {
		final Location location;
		try {
			progress.start();
			location = params[0];
			// only remote locations are fetched
			if(location instanceof LocalLocation) {
				// Returns before the dialog is shown, so dialog stays null on this path and
				// onPostExecute has to check for it.
				return LocationResult.FAILURE;
			}
			dialog = FetchDialog.show(activity, location, progress);
			// Recorded after the dialog appears; onProgressUpdate passes it to the dialog as the
			// start time of the fetch.
			startedAtMillis = System.currentTimeMillis();
			final File tmpFile = FetchDialog.getTmpFile(activity, location);
			// Cancellation is checked between each step, so a cancelled fetch does not go on to
			// copy, scan or open, and returns 5.
			if(progress.isCancelled()) {
				return LocationResult.CANCELLED;
			}
			final LocalLocation tmp = new LocalLocation(tmpFile.getAbsolutePath());
			Operations.copy(activity, location, tmp, progress);
			
			if(progress.isCancelled()) {
				return LocationResult.CANCELLED;
			}
			// we need to add it so the media scanner scans
			Media.add(activity, tmp.getFile());
			
			if(progress.isCancelled()) {
				return LocationResult.CANCELLED;
			}
			if(widget) {
				com.zalvonex.files.operation.Operations.openWidget(tmp, activity);
			} else {
				com.zalvonex.files.operation.Operations.open(tmp, activity);
			}
		} catch (DropboxUnlinkedException ue) {
			// An unlinked Dropbox account is treated like a cancel and returns 5. Any other
			// failure returns 2 without cancelling the progress.
			progress.cancel();
			return LocationResult.CANCELLED;
		} catch (Exception ex) {
			return LocationResult.FAILURE;
		}
		return LocationResult.SUCCESS;
	}
	
	@Override
	protected void onProgressUpdate(Void...unused) {
		// dialog is set on the background thread and may still be null here. Nothing is drawn
		// after a cancel.
		if(dialog == null || progress == null || !progress.isStarted() || progress.isCancelled()) {
			return;
		}
		dialog.setTitle(Messages.progress(activity, R.string.dialog_fetch_progress_title));
		dialog.updateProgress(startedAtMillis, 0, progress.getBytes());
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
}
