package com.zalvonex.files.visitor;

import com.zalvonex.vfs.Location;

/**
 * Counts the files, the folders (the roots included) and the bytes of the files, without touching
 * anything. The totals serve as the maxima of the progress dialogs and as the details of a
 * location.
 */
public class CountVisitor extends FileSystemVisitor {

	@Override
	protected void onLocation(Location location) {
		progress.process(location);
		progress.addBytes(location.getSize());
	}

	@Override
	protected boolean onBeforeFolder(Location folder) {
		// Folders are counted once, as the copy, move and compress visitors do before descending.
		progress.process(folder);
		return true;
	}

}
