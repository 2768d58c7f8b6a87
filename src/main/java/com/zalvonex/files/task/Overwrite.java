package com.zalvonex.files.task;

import android.app.Activity;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.files.Log;
import com.zalvonex.files.dialog.OverwriteDialog;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Progress;

/**
 * An object used to coordinate the overwrite of files between threads.  This is used in file operations that support threads.
 * Using this object when overwriting we allow one thread to wait until a user responds to a UI prompt.
 * 
 */
public class Overwrite {

	/**
	 * A result for when the answer to the overwrite dialog is yes.
	 */
	public static final int OVERWRITE_YES = 1;
	
	/**
	 * A result for when the answer to the overwrite dialog is no.
	 */
	public static final int OVERWRITE_NO = 2;
	
	/**
	 * A result for when the overwrite dialog is cancelled.
	 */
	public static final int OVERWRITE_CANCELLED = 3;
	
	private static final int OVERWRITE_STATE_ASK = 1;
	
	private static final int OVERWRITE_STATE_ALWAYS = 2;
	
	private static final int OVERWRITE_STATE_NEVER = 3;
	
	/**
	 * Only controls whether the dialog offers the remember checkbox. The remembered answer itself
	 * is kept in overwrite.
	 */
	private boolean rememberMyChoice = true;
	
	/**
	 * This state persists across calls. Once it is ALWAYS or NEVER, later calls on the same
	 * instance never ask again.
	 */
	private int overwrite = OVERWRITE_STATE_ASK;
	
	/**
	 * Shows the overwrite dialog.
	 * 
	 * @param activity The activity that started the task.
	 * @param source The source file, i.e. the file found in a copy operation.
	 * @param destination The destination file, i.e. the file that will be overwritten if the overwrite flag is set to true.
	 * @param progress The progress that is paused, resumed, skipped or cancelled according to the user's choice.
	 * 
	 * @return A result can be one of 3 integer values that are based on the users choice.
	 */
	public final int showOverwriteDialog(Activity activity, Location source, Location destination, Progress progress) {
		Check.notNull(activity);
		Check.notNull(source);
		Check.notNull(destination);
		Check.notNull(progress);
		// A paste into the folder it came from finds each source as its own destination, and
		// overwriting would delete the source first, so it is skipped without asking.
		if (source.same(destination)) {
			progress.skip();
			return OVERWRITE_NO;
		}
		// Defaults to yes, so the ALWAYS state returns yes without touching progress.
		int result = OVERWRITE_YES;
		switch(overwrite) {
			case OVERWRITE_STATE_ASK: {
				// Progress is paused while the user decides. await blocks the calling worker
				// thread until the dialog has a result.
				progress.pause();
				final OverwriteDialog dialog = OverwriteDialog.show(activity, destination, rememberMyChoice);
				dialog.await();
				progress.resume();
				
				// Cases 2 and 4 deliberately fall through into 1 and 3 after storing the
				// remembered state. Reordering these cases would break that.
				switch(dialog.result) {
					case OverwriteDialog.RESULT_NONE: {
						// no result from the dialog
						progress.cancel();
						result = OVERWRITE_CANCELLED;
						Log.warn("BUG! no result from the overwrite dialog");
						break;
					}
					case OverwriteDialog.RESULT_OVERWRITE_ALL: {
						// yes, and don't ask again
						overwrite = OVERWRITE_STATE_ALWAYS;
					}
					case OverwriteDialog.RESULT_OVERWRITE: {
						// a yes should do the same as default 
						result = OVERWRITE_YES;
						break;
					}
					case OverwriteDialog.RESULT_SKIP_ALL: {
						// no, and don't ask again
						overwrite = OVERWRITE_STATE_NEVER;
					}
					case OverwriteDialog.RESULT_SKIP: {
						result = OVERWRITE_NO;
						// Skipped bytes are still added, so the byte count can reach its total as
						// if the file had been copied.
						progress.skip();
						progress.addBytes(source.getSize());
						break;
					}
					case OverwriteDialog.RESULT_CANCEL: {
						result = OVERWRITE_CANCELLED;
						progress.cancel();
						break;
					}
					default: {
						throw new UnhandledCaseException(dialog.result);
					}
				}
				break;
			}
			case OVERWRITE_STATE_ALWAYS: {
				Log.info("Will overwrite without asking: %s", destination);
				break;
			}
			case OVERWRITE_STATE_NEVER: {
				Log.info("Will skip without asking: %s", destination);
				result = OVERWRITE_NO;
				progress.skip();
				progress.addBytes(source.getSize());
				break;
			}
			default: {
				throw new UnhandledCaseException(overwrite);
			}
		}
		return result;	
	}
	
	/**
	 * Set the remember my choice flag in the overwrite dialog.
	 * 
	 * @param rememberMyChoice If true includes a checkbox that when selected indicates the choice of yes or no should be applied without prompting again.
	 */
	public void setRememberMyChoice(boolean rememberMyChoice) {
		this.rememberMyChoice = rememberMyChoice;
	}
}
