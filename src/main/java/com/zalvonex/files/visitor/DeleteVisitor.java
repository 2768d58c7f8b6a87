/*
 * Deletes everything a FileSystemVisitor traversal reaches: files and symbolic links as they are
 * visited, and folders in onAfterFolder once their children have been handled. Each successful
 * delete is counted in the shared progress. A failed delete flags an error and the traversal
 * continues, while a DropboxUnlinkedException cancels the rest of the run.
 */
package com.zalvonex.files.visitor;

import android.app.Activity;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.Media;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.local.LocalLocation;

public class DeleteVisitor extends FileSystemVisitor {

	private final Activity activity;

	public DeleteVisitor(Activity activity) {
		Check.notNull(activity);
		this.activity = activity;
	}

	@Override
	protected final void onLocation(Location location) {
		try {
			progress.setLastLocation(location);
			onProgress();

			int error = location.delete();
			// NOT_FOUND counts as done because the location is already gone.
			if (error == LocationResult.SUCCESS || error == LocationResult.NOT_FOUND) {
				// Remove from the Content Provider (only for local files) 
				if (location instanceof LocalLocation) {
					LocalLocation localLocation = (LocalLocation) location;
					Media.remove(activity, localLocation.getFile());
				}

				// Update the progress and notify the state.
				progress.process(location);
				progress.addBytes(location.getSize());
				onProgress();
			} else {
				setError();
			}
		} catch (DropboxUnlinkedException e) {
			progress.cancel();
		}
	}

	@Override
	protected final void onAfterFolder(Location folderThatHasBeenDeleted) {
		try {
			// Update the progress and notify the state.
			progress.setLastLocation(folderThatHasBeenDeleted);
			onProgress();

			int error = folderThatHasBeenDeleted.delete();
			if (error == LocationResult.SUCCESS || error == LocationResult.NOT_FOUND) {
				progress.process(folderThatHasBeenDeleted);
				onProgress();
			} else {
				setError();
			}
		} catch (DropboxUnlinkedException e) {
			progress.cancel();
		}
	}

	@Override
	protected final void onSymbolicLink(Location symbolicLinkLocation) {
		try {
			onProgress();
			// Only the link itself is deleted; the traversal never descends through a symbolic
			// link.
			int error = symbolicLinkLocation.delete();
			if (error == LocationResult.SUCCESS || error == LocationResult.NOT_FOUND) {
				progress.process(symbolicLinkLocation);
				onProgress();
			} else {
				setError();
			}
		} catch (DropboxUnlinkedException e) {
			progress.cancel();
		}
	}

}
