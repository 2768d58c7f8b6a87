/*
 * Walks a file system tree and collects the files whose absolute path matches the entered filter
 * and, unless the type is EVERYTHING, whose detected category fits the search type. The traversal
 * callbacks update the inherited progress: onBeforeFolder skips hidden folders when hidden files
 * are off and otherwise records the folder, onAfterFolder counts it, and onLocation counts,
 * filters and matches each visible file. The filter is tried first as a case-insensitive substring
 * and then as a wildcard pattern prepared in the constructor.
 */
package com.zalvonex.files.search;

import android.content.Context;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.android.core.mime.Category;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.utils.Detector;
import com.zalvonex.files.visitor.FileSystemVisitor;
import com.zalvonex.vfs.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SearchVisitor extends FileSystemVisitor
{
	/**
	 * SearchAsyncTask reads this list directly to show the match count and to save the results.
	 */
	public final List<Location> result = new ArrayList<Location>();
	private final String filename;
	private final String pattern;
	private final int searchType;
	private final boolean showHiddenFiles;
	
	public SearchVisitor(Context context, String filename, int searchType)
	{
		Check.notNull(context);
		Check.notNull(filename);
		SearchTypes.check(searchType);

		// The needle is lowercased with a fixed locale so it matches the lowercased path in
		// matches().
		this.filename = filename.toLowerCase(Locale.US);
		this.pattern = createPattern(filename);
		this.searchType = searchType;
		this.showHiddenFiles = Settings.showHiddenFiles(context);
	}

	@Override
	protected void onLocation(Location location)
	{
		if (location.exists() && ! location.isDirectory())
		{
			// Hidden files are neither counted nor matched unless the setting allows them.
			if (! location.isHidden() || showHiddenFiles)
			{
				progress.setLastLocation(location);
				progress.process(location);
	
				final String path = location.getAbsolutePath();
		
				// Format detection runs only for a restricted type, so EVERYTHING skips it for
				// every file.
				if (searchType != SearchTypes.EVERYTHING)
				{
					final int detectedFormat = Detector.getFormat(location, false);
					final int detectedCategory = Category.fromFormat(detectedFormat);
					
					switch (searchType)
					{
						case SearchTypes.IMAGES:
							if (detectedCategory != Category.IMAGE)
							{
								return;
							}
							break;
							
						case SearchTypes.DOCUMENTS:
							// DOCUMENTS is the broad case and accepts any of five categories:
							// document, text, ebook, spreadsheet or presentation.
							if (detectedCategory != Category.DOCUMENT
									&& detectedCategory != Category.TEXT
									&& detectedCategory != Category.EBOOK
									&& detectedCategory != Category.SPREADSHEET
									&& detectedCategory != Category.PRESENTATION)
							{
								return;
							}
							break;
							
						case SearchTypes.VIDEOS:
							if (detectedCategory != Category.VIDEO)
							{
								return;
							}
							break;
							
						case SearchTypes.AUDIOS:
							if (detectedCategory != Category.AUDIO)
							{
								return;
							}
							break;
							
						case SearchTypes.ARCHIVES:
							if (detectedCategory != Category.COMPRESSED)
							{
								return;
							}
							break;
							
						default:
							throw new UnhandledCaseException(searchType);
					}
				}
							
				// The whole absolute path is tested, so a file can also match through one of its
				// folder names.
				if (matches(path))
				{
					result.add(location);
				}
			}
		}
	}

	@Override
	protected boolean onBeforeFolder(Location location)
	{
		if (location.isHidden() && ! showHiddenFiles)
		{
			return false;
		}
		else
		{
			progress.setLastLocation(location);
		}

		return true;
	}

	@Override
	protected void onAfterFolder(Location location)
	{
		progress.process(location);
	}

	/** Whether the provided path matches the entered filter string */
	private boolean matches(String path)
	{

		final String lowerPath = path.toLowerCase(Locale.US);

		// If the filter is simply a substring, return OK
		if (lowerPath.contains(filename))
		{
			return true;
		}

		// Otherwise, try to find it as a wildcard pattern in the path
		return Pattern.compile(pattern).matcher(lowerPath).find();
	}

	/** Create the formatted regex pattern from the user-entered one */
	private static String createPattern(String needle)
	{
		Check.notNull(needle);

		// Only '*' and '?' are wildcards, everything else is matched literally
		final StringBuilder regex = new StringBuilder();
		// Each ordinary character is quoted and each wildcard is expanded. For example, "a?.txt"
		// becomes a quoted "a", then ".", then the quoted ".", "t", "x" and "t", so it matches
		// "ab.txt" anywhere in a path.
		for (char c : needle.toLowerCase(Locale.US).toCharArray())
		{
			if (c == '*')
			{
				regex.append(".*");
			}
			else if (c == '?')
			{
				regex.append('.');
			}
			else
			{
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}

		return regex.toString();
	}
}
