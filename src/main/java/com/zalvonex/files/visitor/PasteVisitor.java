/*
 * Holds the state shared by the copy and move visitors. This is the activity for dialogs and
 * toasts, the source root that visited paths are made relative to, the destination root they are
 * rebuilt under, and one Overwrite that handles existing destinations.
 */
package com.zalvonex.files.visitor;

import android.app.Activity;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.task.Overwrite;
import com.zalvonex.vfs.Location;

public abstract class PasteVisitor extends FileSystemVisitor {

	protected final Overwrite overwrite = new Overwrite();
	protected final Activity activity;
	protected final Location sourceRoot;
	protected final Location destinationRoot;

	public PasteVisitor(Activity activity, Location sourceRoot, Location destinationRoot) {
		Check.notNull(activity);
		Check.notNull(sourceRoot);
		Check.notNull(destinationRoot);
		Check.that(destinationRoot.exists());
		Check.that(destinationRoot.isDirectory());

		this.activity = activity;
		this.sourceRoot = sourceRoot;
		this.destinationRoot = destinationRoot;
	}

	/**
	 * Applies to the single Overwrite used for every dialog of this visitor.
	 */
	public void setRememberMyChoice(boolean rememberMyChoice) {
		overwrite.setRememberMyChoice(rememberMyChoice);
	}

	protected int showOverwriteDialog(Location source, Location destination) {
		int result = overwrite.showOverwriteDialog(activity, source, destination, progress);
		if (result == Overwrite.OVERWRITE_NO) {
			onProgress();
		}
		return result;
	}

}
