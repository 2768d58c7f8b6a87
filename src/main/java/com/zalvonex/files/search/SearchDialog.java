/*
 * Builds and prepares the dialog that starts a search. onCreateDialog inflates the form with
 * placeholder buttons. onPrepareDialog fills the file-type spinner and a path spinner, whose
 * entries are an optional "current" item, then "root", then one caption per bookmark. It also
 * installs the OK handler, which turns the selections into a search type and a Location and starts
 * a SearchAsyncTask. getLocation reverses the spinner layout, so both methods must agree on the
 * order of the path entries.
 */
package com.zalvonex.files.search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.bookmark.Bookmark;
import com.zalvonex.files.bookmark.Bookmarks;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.root.RootLocation;
import com.zalvonex.vfs.search.SearchLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchDialog
{
	private SearchDialog()
	{
	}

	public static Dialog onCreateDialog(FilesActivity activity)
	{
		Check.notNull(activity);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_search_title);
		// Both buttons start with no listener; onPrepareDialog replaces the OK button with the
		// handler that starts the search.
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(android.R.string.cancel, null);
		
		final View view = activity.getLayoutInflater().inflate(R.layout.dialog_search, null, false);
		builder.setView(view);

		return builder.create();
	}

	public static void onPrepareDialog(final FilesActivity activity, Dialog dialog)
	{
		Check.notNull(activity);
		Check.notNull(dialog);

		final EditText filenameView = (EditText) dialog.findViewById(R.id.filename);
		final Spinner pathSpinner = (Spinner) dialog.findViewById(R.id.path);
		final Spinner searchTypeSpinner = (Spinner) dialog.findViewById(R.id.file_type);

		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
			activity, R.array.file_types, R.layout.search_spinner_item);
		adapter.setDropDownViewResource(R.layout.search_spinner_dropdown);
		searchTypeSpinner.setAdapter(adapter);

		final Resources res = activity.getResources();
		// When the current location is itself a search result, the "current" entry is left out,
		// which shifts every later path index down by one.
		final boolean search = isSearch(activity);

		final List<Bookmark> bookmarks = Bookmarks.getAll(activity);
		final List<String> captions = getBookmarkCaptions(bookmarks);

		final List<CharSequence> paths = new ArrayList<CharSequence>();
		
		if (!search)
		{
			paths.add(res.getString(R.string.dialog_search_path_current));
		}
		paths.add(res.getString(R.string.dialog_search_path_root));
		paths.addAll(captions);

		ArrayAdapter<CharSequence> pathAdapter = new ArrayAdapter<CharSequence>(activity, R.layout.search_spinner_item, paths);
		pathAdapter.setDropDownViewResource(R.layout.search_spinner_dropdown);
		pathSpinner.setAdapter(pathAdapter);
		
		final AlertDialog alertDialog = (AlertDialog) dialog;

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(android.R.string.ok),
			new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					final String filename = filenameView.getText().toString();

					// The spinner position is used directly as a SearchTypes code. A position
					// outside 0 to 5, such as -1 when nothing is selected, falls back to
					// EVERYTHING.
					int searchType = searchTypeSpinner.getSelectedItemPosition();
					if (! SearchTypes.isValid(searchType))
					{
						searchType = SearchTypes.EVERYTHING;
					}
					
					int pathIndex = pathSpinner.getSelectedItemPosition();
					final Location location = getLocation(activity, bookmarks, pathIndex, search);

					// The form is dismissed before the task is built, because the task's
					// constructor shows its own progress dialog.
					dialog.dismiss();

					if (location != null)
					{
						final SearchAsyncTask task = new SearchAsyncTask(activity, filename, searchType);
						task.execute(location);
					}
				}
				catch (Exception e)
				{
					Log.warn("Could not save the sorting settings.", e);
				}
			}
		});
		
		ArrayAdapter<CharSequence> typeAdapter = new ArrayAdapter<CharSequence>(activity, R.layout.search_spinner_item, paths);
		typeAdapter.setDropDownViewResource(R.layout.search_spinner_dropdown);
	}

	private static boolean isSearch(FilesActivity activity)
	{
		Check.notNull(activity);

		final Location location = HistoryUtil.getCurrentLocation(activity);
		return location instanceof SearchLocation;
	}

	private static Location getLocation(FilesActivity activity, List<Bookmark> bookmarks, int index, boolean search)
	{
		Check.notNull(activity);
		Check.notNull(bookmarks);
		// The mapping mirrors onPrepareDialog. Without a search, 0 is current, 1 is root and 2
		// onward are bookmarks; during a search, 0 is root and 1 onward are bookmarks. For
		// example, no search and index 3 gives bookmarks.get(1).
		Check.notNegative(index);

		Location location;

		try
		{
			if (! search && index == 0)
			{
				// <current>
				location = HistoryUtil.getCurrentLocation(activity);
			}
			else if (search && index == 0 || ! search && index == 1)
			{
				// <root>
				location = RootLocation.getInstance();
			}
			else
			{
				// regular bookmark
				index -= search ? 1 : 2;
				// An index past the end of the list throws here and lands in the catch below.
				location = bookmarks.get(index).getLocation();
			}
		}
		catch (Exception e)
		{
			Log.info("BUG: the selected bookmark is invalid, index: " + index + ", size: " + bookmarks.size());

			// Any failure, including a bad bookmark index, falls back to searching from the root.
			location = RootLocation.getInstance();
		}

		return location;
	}

	private static List<String> getBookmarkCaptions(List<Bookmark> bookmarks)
	{
		final List<String> captions;

		// A null or empty list yields an immutable empty list, so the path spinner then holds only
		// the fixed entries.
		if (bookmarks == null || bookmarks.size() == 0)
		{
			captions = Collections.emptyList();
		}
		else
		{
			captions = new ArrayList<String>(bookmarks.size());

			for (int i = 0; i < bookmarks.size(); i++)
			{
				final Bookmark bookmark = bookmarks.get(i);
				captions.add(bookmark.getCaption());
			}
		}

		return captions;
	}
}
