package com.zalvonex.files.visitor;

import android.app.Activity;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.utils.UI;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.Progress;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

/**
 * Walks the roots depth-first and calls the on* hooks. Subclasses override only the hooks they
 * need.
 */
public class FileSystemVisitor {

	private static final boolean DEBUG = false;

	protected final Progress progress = new Progress();
	private boolean error = false;

	public Progress getProgress() {
		return progress;
	}

	public final void traverse(Activity activity, Location... roots) {
		Check.notNull(activity);

		progress.start();

		// onCompleted runs in finally even if onStart throws, so subclasses must cope with a
		// half-started state.
		try {
			// Start (e.g. open a destination).
			onStart();

			// A cancel during onStart skips every root. Null roots means nothing is traversed, but
			// onStart and onCompleted still run.
			if (!progress.isCancelled() && roots != null) {
				// Traverse
				for (Location folder : roots) {
					recursiveTraverse(activity, folder);
				}
			}
		} catch (Exception e) {
			Log.error("Error during traversal.", e);
			setError();
		} finally {
			// Completed
			onCompleted();
		}
	}

	private void recursiveTraverse(Activity activity, Location location) { // Can be a folder, a file, ...
		Check.notNull(activity);

		// Null or vanished locations are skipped silently.
		if (!progress.isCancelled() && location != null && location.exists()) {
			// Symbolic links are checked first, so a link to a folder is never descended into.
			if (location.isSymlink()) {
				// Symbolic link
				try {
					onSymbolicLink(location);
				} catch (Exception e) {
					Log.warn("Could not process a symbolic link: %s", location, e);
					setError();
				}
			} else if (location.isFile()) {
				// File
				try {
					onLocation(location);
				} catch (Exception e) {
					Log.warn("Could not process a location: %s", location, e);
					setError();
				}
			} else if (!location.isDirectory()) {
				// Special file
				try {
					onSpecial(location);
				} catch (Exception e) {
					Log.warn("Could not process a special file: %s", location, e);
					setError();
				}
			} else {
				// Folder
				if (Locations.isProc(location)) {
					// Ignore /proc
				} else {
					boolean folder = true;
					try {
						// If onBeforeFolder throws, folder stays true and the children are still
						// visited.
						folder = onBeforeFolder(location);
					} catch (Exception e) {
						Log.warn("Could not process a folder (before): %s", location);
						setError();
					}
					if (folder) {
						// 1) List the files
						Location[] children;
						try {
							// If listing fails, the method returns without calling onAfterFolder,
							// so the folder is left untouched.
							children = location.list(activity, true);
						} catch (LocationException e) {
							UI.showToast(activity, e);
							return;
						} catch (DropboxUnlinkedException e) {
							return;
						}

						// 2) Cycle over all listed files
						if (children != null) {
							for (Location file : children) {
								// Cancellation is checked between children. A cancelled folder
								// never gets onAfterFolder.
								if (progress.isCancelled()) {
									return;
								} else {
									recursiveTraverse(activity, file);
								}
							}
						} else {
							// A null listing also skips onAfterFolder.
							return;
						}

						// A cancel during the last child skips onAfterFolder too.
						if (progress.isCancelled()) {
							return;
						}

						// 3) After the folder (useful to delete when moving the folder)
						try {
							// Runs only after all children, which lets delete and move remove the
							// folder once it is empty.
							onAfterFolder(location);
						} catch (Exception e) {
							Log.warn("Could not process a folder (after): %s", location);
							setError();
						}
					}
				}
			}
		}
	}

	protected void onStart() throws Exception {
		/* Extend this class to use */
	}

	protected void onCompleted() {
		/* Extend this class to use*/
	}

	protected void onLocation(Location location) {
		/* Extend this class to use*/
	}

	protected boolean onBeforeFolder(Location folder) {
		/* Extend this class to use */
		return true;
	}

	protected void onAfterFolder(Location folder) {
		/* Extend this class to use*/
	}

	protected void onSymbolicLink(Location symLink) {
		/* Extend this class to use*/
	}

	protected void onSpecial(Location location) {
		/* Extend this class to use*/
	}

	protected void onProgress() {
		/* Extend this class to use*/
	}

	protected final boolean isError() {
		return error;
	}

	protected final void setError() {
		// onProgress fires only on the first error.
		if (!error) {
			error = true;
			onProgress();
		}
	}

}
