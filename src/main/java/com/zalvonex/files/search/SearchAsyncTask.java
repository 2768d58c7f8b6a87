/*
 * Runs a file search in the background and reports on it through a progress dialog. The
 * constructor builds a SearchVisitor and passes that visitor's Progress to a SearchProgressDialog,
 * so both share it. It then shows the dialog and looks up the dialog's three text views.
 * doInBackground walks the given location, onProgressUpdate copies counters from the shared
 * Progress into the views, and onPostExecute saves the matches and opens them unless the search
 * was cancelled.
 */
package com.zalvonex.files.search;

import android.app.AlertDialog;
import android.widget.TextView;

import com.zalvonex.android.core.ui.Keyboard;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.task.AbstractFileAsyncTask;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Progress;
import com.zalvonex.vfs.search.SearchLocation;

public class SearchAsyncTask extends AbstractFileAsyncTask
{
	private final SearchVisitor searchVisitor;
	private final Progress searchProgress;
	private final SearchProgressDialog dialog;
	private final TextView currentFolderView;
	private final TextView scannedView;
	private final TextView foundView;

	public SearchAsyncTask(FilesActivity activity, String filename, int searchType)
	{
		super(activity);

		// The anonymous subclass only adds one thing: the soft keyboard is hidden once the
		// traversal completes.
		searchVisitor = new SearchVisitor(activity, filename, searchType)
		{
			@Override
			protected void onCompleted()
			{
				Keyboard.hide(activity);
			}
		};

		// The dialog shares this Progress object: its cancel button flags it, and onProgressUpdate
		// and onPostExecute both check it.
		searchProgress = searchVisitor.getProgress();

		dialog = new SearchProgressDialog(activity, searchProgress);
		dialog.show(activity);
		
		// show() has already blocked until the dialog is on screen, and an AlertDialog only
		// inflates its content once shown, so these lookups must come after it.
		final AlertDialog alertDialog = dialog.getDialog();
		
		currentFolderView = (TextView) alertDialog.findViewById(R.id.currentFolder);
		scannedView = (TextView) alertDialog.findViewById(R.id.scanned);
		foundView = (TextView) alertDialog.findViewById(R.id.found);
	}

	@Override
	protected Integer doInBackground(Location... params)
	{
		// Only the first argument is searched; any further locations are ignored.
		final Location location = params[0];

		searchVisitor.traverse(activity, location);

		// One update is published after the walk finishes, so the views end with the final counts.
		publishProgress();

		return LocationResult.SUCCESS;
	}

	@Override
	protected void onProgressUpdate(Void... values)
	{
		// Nothing is redrawn before the search has started or after it was cancelled.
		if (dialog != null && searchProgress != null && searchProgress.isStarted()
				&& !searchProgress.isCancelled())
		{
			dialog.getDialog().setTitle(Messages.progress(activity, R.string.dialog_search_progress_title));

			final Location lastFolder = searchProgress.getLastLocation();
			// Before any location has been recorded, the folder line is left blank.
			currentFolderView.setText(lastFolder == null ? "" : lastFolder.getDisplayName(activity, true));

			final int scannedFolders = searchProgress.getProcessedFolders();
			final int scannedFiles = searchProgress.getProcessedFiles();
			final CharSequence scannedText = Messages.formatItems(activity, scannedFolders, scannedFiles);
			scannedView.setText(scannedText);

			final int found = searchVisitor.result.size();
			// The plural resource picks its form from found and also inserts it, so 1 gives the
			// singular text and 7 the plural.
			final String foundText = activity.getResources().getQuantityString(R.plurals.files, found, found);
			foundView.setText(foundText);
		}
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		// Success, save the results
		if (!searchProgress.isCancelled())
		{
			// The matches are stored before the panel is asked to show the search results, which
			// it then displays.
			SearchLocation.save(activity, searchVisitor.result);

			// Dismiss the dialog and show the results
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.getDialog().dismiss();
					activity.getPanel().showSearchResults(0);
				}
			});
		}
	}
}
