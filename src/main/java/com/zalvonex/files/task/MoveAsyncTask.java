package com.zalvonex.files.task;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.FilesApplication;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.clipboard.Clipboard;
import com.zalvonex.files.dialog.FileOperationProgressDialog;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.files.utils.UI;
import com.zalvonex.files.visitor.CountVisitor;
import com.zalvonex.files.visitor.MoveVisitor;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

/**
 * A task that moves files from the clipboard.  Determines if the move can be done locally or uses the multi-file visitor.
 */
public class MoveAsyncTask extends AbstractFileAsyncTask {
	
	private FileOperationProgressDialog dialog;
	private MoveVisitor moveVisitor;
	private final Location destinationRoot;
	private final Overwrite overwrite = new Overwrite();
	private com.zalvonex.vfs.Progress moveProgress;
	
	/**
	 * Instantiates a new move async task.
	 * 
	 * @param activity The FilesActivity that started this task.
	 * @param destinationRoot The destination root to which the files on the clipboard are moved.  
	 * The traversal directory structure starts at this Location. 
	 */
	public MoveAsyncTask(FilesActivity activity, Location destinationRoot) {
		super(activity);
		Check.notNull(destinationRoot);
		this.destinationRoot = destinationRoot;
	}
	
	@Override
	protected Integer doInBackground(Location...unused) {
		try {
			// The dialog is shown before any early return, so onPostExecute always has a dialog to
			// dismiss.
			dialog = FileOperationProgressDialog.showMove(activity);
			final Clipboard clipboard = FilesApplication.getClipboard();
			
			// if there is no clipboard we fail
			if(clipboard == null) {
				Log.warn("No clipboard");
				return LocationResult.FAILURE;
			}
			
			// what we move and where we move it to
			final Location sourceRoot = clipboard.getSourceRoot();
			final Location[] locations = clipboard.getEntries();
			
			// we are done with the clipboard at this point
			clipboard.clear(activity);
			
			// keep track of what we are doing
			moveVisitor = new MoveVisitor(activity, sourceRoot, destinationRoot);
			moveProgress = moveVisitor.getProgress();
			dialog.setProgress(moveProgress);
			
			// check if we can move locally
			if(moveLocally(locations, sourceRoot)) {
				return LocationResult.SUCCESS;
			}
			
			// the local move already started, so we are done
			if(moveProgress.isStarted()) {
				return LocationResult.SUCCESS;
			}
			
			// count what has to be moved before moving with the visitor
			final CountVisitor countVisitor = new CountVisitor();
			countVisitor.traverse(activity, locations);
			final com.zalvonex.vfs.Progress countProgress = countVisitor.getProgress();
			if(countProgress.isCancelled()) {
				return LocationResult.CANCELLED;
			}
			
			// for one file there is no choice to remember
			if(countProgress.getProcessedFiles() == 1) {
				moveVisitor.setRememberMyChoice(false);
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.setMaxLocations(countProgress.getTotalLocations());
					dialog.setMaxBytes(countProgress.getBytes());
					dialog.enableContent();
				}
			});
			moveVisitor.traverse(activity, locations);
			return LocationResult.SUCCESS;
		} catch (LocationException le) { 
			moveProgress.cancel();
			UI.showToast(activity, le);
			return le.result;
		} catch (DropboxUnlinkedException ue) {
			moveProgress.cancel();
			return LocationResult.CANCELLED;
		}
	}
	
	@Override
	protected void onProgressUpdate(Void...irrelevant) {
		if(dialog == null || moveProgress == null || !moveProgress.isStarted() || moveProgress.isCancelled()) {
			return;
		}
		dialog.setTitle(Messages.progress(activity, R.string.dialog_move_progress_title));
		// In the local path this is the same object as moveProgress.
		dialog.updateProgress(moveVisitor.getProgress());
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * This is all or nothing. If any entry fails canMoveLocally, it returns false before touching
	 * anything. In every other case it returns true, even after errors or a cancel. An empty array
	 * moves nothing and returns true.
	 */
	private boolean moveLocally(final Location[] locations, Location sourceRoot) {
		Check.notNull(locations);
		Check.notNull(sourceRoot);
		for(int i = 0; i < locations.length; i++) {
			final Location source = locations[i];
			if(!source.canMoveLocally(destinationRoot)) {
				return false;
			}
		}
		// if we believe the move is local we switch the dialog's progress type
		dialog.setProgressType(FileOperationProgressDialog.PROGRESS_LOCATIONS);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.setMaxLocations(locations.length);
				// bytes don't matter for a local move
				dialog.setMaxBytes(0L);
				dialog.enableContent();
			}
		});
		// if we have more than a single file we allow the user to check the checkbox
		overwrite.setRememberMyChoice(locations.length > 1);
		moveProgress.start();
		for(int i = 0; i < locations.length; i++) {
			try {
				if(moveProgress.isCancelled()) {
					return true;
				}
				final Location source = locations[i];
				moveProgress.setLastLocation(source);
				// determine the destination location and parents
				final String relative = Locations.getRelativeTo(activity, source, sourceRoot);
				final Location destination = destinationRoot.getChild(relative);
				// move the entire structure
				moveLocally(source, destination, false);
			} catch (LocationException le) {
				// One failed entry cancels the progress and stops all remaining entries.
				moveProgress.cancel();
				UI.showToast(activity, le);
				return true;
			} catch (DropboxUnlinkedException ue) {
				moveProgress.cancel();
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Moves a file locally.
	 * 
	 * @param source The source location.
	 * @param destination The destination location.
	 * @param overwriteIfExists If true does not ask if the file should be overwritten if one exists.
	 */
	private void moveLocally(Location source, Location destination, boolean overwriteIfExists) {
		Check.notNull(source);
		Check.notNull(destination);
		final int result = source.moveLocally(destination, moveProgress);
		// The source is counted on the first attempt, before the result is checked. The retry after
		// a delete was already counted.
		if(!overwriteIfExists) {
			moveProgress.process(source);
		}
		switch(result) {
			// the destination already exists
			case LocationResult.EXISTS: {
				// The retry after a delete passes true, so a second 6 is dropped without a prompt.
				// This keeps the recursion to one level.
				if(!overwriteIfExists) {
					final int shouldOverwrite = overwrite.showOverwriteDialog(activity, source, destination, moveProgress);
					switch(shouldOverwrite) {
						case Overwrite.OVERWRITE_YES: {
							// The retry happens only if the delete returns 1. Otherwise the source
							// stays where it is.
							final int deleted = destination.delete();
							if(deleted == LocationResult.SUCCESS) {
								moveLocally(source, destination, true);
								break;
							}
							UI.showToast(activity, deleted);
							break;
						}
						default: {
							Log.info("Moving a file locally that exists but won't overwrite: %s", source);
							break;
						}
					}
				}
				break;
			}
			default: {
				// Every other result goes to UI.showToast, including 1.
				UI.showToast(activity, result);
				break;
			}
		}
	}
}
