/*
 * Wraps an AlertDialog that displays search progress and whose cancel button flags the shared
 * Progress as cancelled. The constructor builds the dialog, show() displays it on the UI thread
 * and blocks the caller until it is visible, and getDialog exposes it so the caller can find its
 * views and update or dismiss it.
 */
package com.zalvonex.files.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.ui.Keyboard;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Progress;

import java.util.concurrent.CountDownLatch;

public class SearchProgressDialog
{
	private final AlertDialog dialog;

	public SearchProgressDialog(FilesActivity activity, final Progress progress)
	{
		Check.notNull(activity);
		Check.notNull(progress);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_search_progress_title);
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancelling only sets the flag on Progress; the running search and its task check
				// that flag themselves.
				progress.cancel();
			}
		});

		final View view = activity.getLayoutInflater().inflate(R.layout.dialog_search_progress, null, false);
		builder.setView(view);

		dialog = builder.create();
		dialog.setOwnerActivity(activity);
	}

	/** Shows the dialog on the UI thread and waits until it is shown */
	public void show(final Activity activity)
	{
		Check.notNull(activity);

		// The latch lets a caller on another thread wait for the UI thread to finish showing the
		// dialog. Called from the UI thread, runOnUiThread runs the block at once, so the count is
		// already zero before the wait.
		final CountDownLatch latch = new CountDownLatch(1);
		
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Keyboard.hide(activity);
				dialog.show();
				latch.countDown();
			}
		});
		
		try
		{
			// If the wait is interrupted, the method returns without the dialog necessarily being
			// shown yet.
			latch.await();
		}
		catch (InterruptedException e)
		{
		}
	}

	public AlertDialog getDialog()
	{
		return dialog;
	}
}
