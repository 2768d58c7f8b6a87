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
 * Moves each file by copying it and then deleting the source. Folders are recreated first and the
 * source folders deleted after their children.
 */
public class MoveVisitor extends PasteVisitor {

	public MoveVisitor(Activity activity, Location sourceRoot, Location destinationRoot) {
		super(activity, sourceRoot, destinationRoot);
	}

	@Override
	protected boolean onBeforeFolder(Location source) {
		boolean result = false;

		try {
			// Create the destination location based on the current destination root and the source
			String relative = Locations.getRelativeTo(activity, source, sourceRoot);
			Location destination = destinationRoot.getChild(relative);

			// Update the last source (from the progress).
			progress.setLastLocation(source);
			onProgress();

			// Moving a folder into itself is refused. Returning false skips its children and
			// onAfterFolder, so the source stays.
			if (source.isParentOf(destination)) {
				Log.warn("Can't move: source is parent of destination, sourceRoot: %s, destination: %s", source, destination);
			} else if (!progress.isCancelled()) {
				// Folder: make dirs only (1: success, 6: already exists)
				int error = destination.mkdirs();
				// An existing destination folder counts as success, so contents merge into it.
				if (error == LocationResult.SUCCESS || error == LocationResult.EXISTS) {
					// Update the progress with the destination.
					progress.process(destination);
					onProgress();
					result = true;
				} else {
					progress.cancel();
					UI.showToast(activity, error);
				}
			}
		} catch (LocationException e) {
			progress.cancel();
			UI.showToast(activity, e);
		} catch (DropboxUnlinkedException e) {
			progress.cancel();
		}

		return result;
	}

	@Override
	protected void onAfterFolder(Location source) {
		try {
			// Nothing is done if the source folder no longer exists.
			if (source.exists()) {
				// The folder must be deleted
				progress.process(source);
				onProgress();

				// Delete the source folder (because all files and folders have been moved)
				int error = source.delete();
				// Only codes 3 and 4 cancel. Any other delete result lets the move continue.
				if (error == LocationResult.CONNECTION_ERROR || error == LocationResult.STORAGE_FULL) {
					progress.cancel();
					UI.showToast(activity, error);
				}
			}
		} catch (DropboxUnlinkedException e) {
			progress.cancel();
		} catch (Exception e) {
			// Any other failure also cancels the move.
			progress.cancel();
			Log.error("Could not process a folder (move/after)", e);
		}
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
					// Any dialog result other than 1 returns early, and the source file is kept.
					if (result == Overwrite.OVERWRITE_YES) {
						// Delete the old destination
						error = destination.delete();
						if (error == LocationResult.SUCCESS) {
							// Copy again
							error = Operations.copy(activity, source, destination, progress);
							if (error == LocationResult.SUCCESS) {
								progress.process(destination);
								onProgress();
								if (destination instanceof LocalLocation) {
									LocalLocation localDestination = (LocalLocation) destination;
									Media.add(activity, localDestination.getFile());
								}
							} else {
								// A failed copy returns before the source is deleted.
								return;
							}
						} else {
							Log.error("Could not delete a destination to overwrite (move): " + destination);
							// The file is counted, but the source is kept.
							progress.process(destination);
							return;
						}
					} else {
						return;
					}
				} else if (error != LocationResult.SUCCESS) {
					// A failed copy returns before the source is deleted.
					return;
				} else {
					// The destination didn't exist, the move was done
					progress.process(destination);
					onProgress();
					if (destination instanceof LocalLocation) {
						LocalLocation localDestination = (LocalLocation) destination;
						Media.add(activity, localDestination.getFile());
					}
				}

				// The source is not deleted if the run was cancelled during the copy.
				if (!progress.isCancelled()) {
					// Delete the source file
					if (source.delete() != LocationResult.SUCCESS) {
						// A failed delete is only logged. Media.remove still runs for local
						// sources.
						Log.info("Move: could not delete %s", source);
					}
					if (source instanceof LocalLocation) {
						LocalLocation localSource = (LocalLocation) source;
						Media.remove(activity, localSource.getFile());
					}
				}
			}
		} catch (LocationException e) {
			progress.cancel();
			UI.showToast(activity, e);
		} catch (DropboxUnlinkedException e) {
			progress.cancel();
		}
	}

	@Override
	protected void onSymbolicLink(Location symlink) {
		// Symbolic links are never moved. They only flag an error, and the link stays in place.
		setError();
	}

}
