package com.zalvonex.files;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvonex.android.core.Check;

import java.io.File;

/**
 * Contains useful static methods for media operations.
 */
public final class Media
{
	// All content uris that the file adapter should check for deleting a single
	// file or if a directory gets deleted then all files under the directory
	private static final Uri[] CONTENT_URIS = new Uri[] { MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI,
		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
		MediaStore.Video.Media.INTERNAL_CONTENT_URI };

	// Make delete query
	private static final String SELECTION = MediaStore.MediaColumns.DATA + " LIKE ?";

	/**
	 * Hidden constructor
	 */
	private Media()
	{
	}

	/**
	 * Add location to the media content provider. If already exists then update
	 * the media data.
	 * 
	 * @param context Context
	 * @param local Location
	 */
	public static void add(Context context, File local)
	{
		try
		{
			// Check parameters
			Check.notNull(context);
			Check.notNull(local);

			// Let the media scanner add the file to the media store
			String[] paths = new String[] { local.getAbsolutePath() };
			// With null MIME types the scanner infers the type itself. With a null callback the
			// call returns without waiting for the scan.
			MediaScannerConnection.scanFile(context, paths, null, null);
		}
		catch (Exception e)
		{
			// Failures are logged without the exception and never rethrown.
			Log.error("Could not add a file to the media store: %s", local);
		}
	}

	/**
	 * Remove files/folders from the media content provider.
	 * 
	 * @param context Context
	 * @param local Location to delete
	 */
	public static void remove(Context context, File local)
	{
		try
		{
			// Check parameters
			Check.notNull(context);
			Check.notNull(local);

			// Make path
			String parameter;
			// Must run before the file is deleted from disk, because a missing path is not a
			// directory and only the exact path would be matched.
			if (local.isDirectory())
			{
				// % is the SQL LIKE wildcard, so every row whose path lies under the directory
				// matches, and a sibling whose name only starts with the directory's name does not.
				parameter = local.getAbsolutePath() + "/%";
			}
			else
			{
				parameter = local.getAbsolutePath();
			}
			String[] parameters = new String[] { parameter };

			// Make resolver
			final ContentResolver resolver = context.getContentResolver();

			// Delete all from the media provider that starts with the path
			for (Uri uri : CONTENT_URIS)
			{
				// Covers all six image, audio and video tables, internal and external.
				resolver.delete(uri, SELECTION, parameters);
			}
		}
		catch (Exception e)
		{
			Log.error("Could not remove a file from the media store: %s", local);
		}
	}
}
