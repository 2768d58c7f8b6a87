package com.zalvonex.files.visitor;

import android.app.Activity;

import com.zalvonex.files.Log;
import com.zalvonex.files.Media;
import com.zalvonex.files.task.Overwrite;
import com.zalvonex.files.utils.UI;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.Operations;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;
import com.zalvonex.vfs.local.LocalLocation;

/**
 * Copies each location under sourceRoot to the same relative path under destinationRoot.
 */
public class CopyVisitor extends PasteVisitor {

	public CopyVisitor(Activity activity, Location sourceRoot, Location destinationRoot) {
		super(activity, sourceRoot, destinationRoot);
	}

	@Override
	protected boolean onBeforeFolder(Location source) {
		boolean result = false;

		// Create the destination location based on the current destination root and the source
		String relative = Locations.getRelativeTo(activity, source, sourceRoot);
		Location destination;
		try {
			destination = destinationRoot.getChild(relative);
		} catch (LocationException e) {
			progress.cancel();
			UI.showToast(activity, e);
			return result;
		} catch (DropboxUnlinkedException e) {
			progress.cancel();
			return result;
		}

		// Update the last destination (from the progress).
		progress.setLastLocation(destination);
		onProgress();

		// Copying a folder into itself is refused. Returning false keeps its children out of the
		// traversal. a.isParentOf(b) tells whether b is an ancestor of a.
		if (destination.isParentOf(source)) {
			Log.warn("Can't copy: source is parent of destination, sourceRoot: %s, destination: %s", source, destination);
		} else if (!progress.isCancelled()) {
			try {
				int error = destination.mkdirs();
				// 1: success, 6: already exists
				if (!(error == LocationResult.SUCCESS || error == LocationResult.EXISTS)) {
					progress.cancel();
					UI.showToast(activity, error);
				} else {
					progress.process(destination);
					onProgress();
					result = true;
				}
			} catch (DropboxUnlinkedException e) {
				progress.cancel();
			}
		}

		return result;
	}

	@Override
	protected void onLocation(Location source) {
		try {
			// Create the destination location based on the current destination root and the source
			String relative = Locations.getRelativeTo(activity, source, sourceRoot);
			Location destination = destinationRoot.getChild(relative);

			// Update the last destination (from the progress).
			progress.setLastLocation(destination);
			onProgress();

			if (!progress.isCancelled()) {
				// Hopefully, in most of the cases the destination is new and doesn't exist.
				int error = Operations.copy(activity, source, destination, progress);
				UI.showToast(activity, error);
				if (error == LocationResult.EXISTS) {
					// The destination is already existing, show the overwrite dialog
					int result = overwrite.showOverwriteDialog(activity, source, destination, progress);
					// Only dialog result 1 overwrites. Any other result leaves the existing
					// destination and doesn't count the file.
					if (result == Overwrite.OVERWRITE_YES) {
						// Delete the old destination
						error = destination.delete();
						if (error == LocationResult.SUCCESS) {
							// Copy again
							error = Operations.copy(activity, source, destination, progress);
							if (error == LocationResult.SUCCESS) {
								progress.process(destination);
								onProgress();
								// Only local destinations are passed to Media.add.
								if (destination instanceof LocalLocation) {
									LocalLocation localDestination = (LocalLocation) destination;
									Media.add(activity, localDestination.getFile());
								}
							}
						} else {
							// The file is still counted, even though nothing was copied.
							Log.error("Could not delete a destination to overwrite (copy): " + destination);
							progress.process(destination);
						}
					}
				} else if (error == LocationResult.SUCCESS) {
					// Only a copy that succeeded is counted and added to the media store.
					progress.process(destination);
					onProgress();
					if (destination instanceof LocalLocation) {
						LocalLocation localDestination = (LocalLocation) destination;
						Media.add(activity, localDestination.getFile());
					}
				}
			}
		} catch (LocationException e) {
			// A failure to resolve the destination cancels the whole run.
			progress.cancel();
			UI.showToast(activity, e);
		} catch (DropboxUnlinkedException e) {
			progress.cancel();
		}
	}

}
