package com.zalvonex.files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.files.panel.Panel;

import java.io.File;

/**
 * Detect when a device was mounted or removed, and refresh the fragments
 */
public class MountBroadcastReceiver extends BroadcastReceiver
{
	// Fragments
	private final BookmarkFragment fragment;
	private final Panel panel;

	/**
	 * Register a mount receiver
	 * @param activity Context
	 * @param panel Panel
	 * @return The broadcast receiver registered
	 */
	public static BroadcastReceiver register(FilesActivity activity, Panel panel)
	{
		Check.notNull(activity);
		Check.notNull(panel);

		// Get fragment
		BookmarkFragment fragment = (BookmarkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bookmarkFragment);

		// Create receiver
		BroadcastReceiver receiver = new MountBroadcastReceiver(fragment, panel);

		// Create intent filter
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media mount intents carry a file: URI, and a filter without a data scheme would not
		// match them.
		filter.addDataScheme("file");

		// Register receiver
		activity.registerReceiver(receiver, filter);

		return receiver;
	}

	/**
	 * Unregister a mount receiver
	 * @param context Context
	 * @param broadcastReceiver MountBroadcastReceiver
	 */
	public static void unregister(Context context, BroadcastReceiver broadcastReceiver)
	{
		Check.notNull(context);

		if (broadcastReceiver != null)
		{
			// Takes the value returned by register; null is ignored.
			context.unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Create the mount receiver
	 * @param fragment Bookmark fragment
	 * @param panel Panel
	 */
	public MountBroadcastReceiver(BookmarkFragment fragment, Panel panel)
	{
		// fragment may be null when findFragmentById finds none; only the panel is required.
		Check.notNull(panel);

		this.fragment = fragment;
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// 1. First check and wait sd card if needed
			String action = intent.getAction();
			if (action == null)
			{
				Log.error("Intent action was null");
			}
			else
			{
				if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) || action.equals(Intent.ACTION_MEDIA_REMOVED))
				{
					String path = intent.getDataString();
					// Runs before the refresh so the listing no longer shows the removed volume.
					// This blocks onReceive for up to about 3 s.
					waitUntilUnreadable(path);
				}

				// 2. Then refresh fragments

				// Bookmarks
				if (fragment != null)
				{
					fragment.refresh();
				}

				// Panel
				panel.refresh();
			}
		}
		catch (Exception e)
		{
			Log.error("Could not execute the mount receiver", e);
		}
	}

	/**
	 * This method is workaround that detects when a device is finally ejected
	 * from the system.
	 * @param path Path in file:// form
	 */
	private void waitUntilUnreadable(String path)
	{
		Log.info("waiting for %s", path);

		// Check if the path is null or empty, now we have to wait for 1 second
		if (Strings.isEmpty(path))
		{
			Log.info("Path is null or empty, waiting 1 second");
			sleep(1000);
		}
		else
		{
			path = path.replace("file://", "");

			// Check if we can read the root path every 100ms
			File file = new File(path);
			// Makes 30 checks 100 ms apart. Returns as soon as the path stops being a readable
			// directory, otherwise gives up after about 3 s.
			for (int i = 0 ; i < 30 ; i++)
			{
				boolean readable = file.exists() && file.isDirectory() && file.canRead();
				if (readable == false)
				{
					return;
				}
				else
				{
					sleep(100);
				}
			}
		}
	}

	/**
	 * Sleep for given miliseconds
	 */
	private void sleep(int ms)
	{
		try
		{
			// An interrupt only ends this sleep early, and the caller carries on.
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
