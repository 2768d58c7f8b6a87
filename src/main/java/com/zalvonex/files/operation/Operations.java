/*
 * Static entry points for file actions started from the UI: opening a location, building a view
 * intent for a local file, showing the detail, rename, create-folder, compress and uncompress
 * dialogs, and pasting the clipboard. Opening branches by kind. Directories change the panel's
 * folder, non-local files go to FetchForOpenTask, and existing local files are picked, offered for
 * unzip or handed to another app by MIME type. showDetails, showRename and showCreateFolder post
 * through runOnUiThread, so a worker-thread caller still shows the dialog on the UI thread.
 */
package com.zalvonex.files.operation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.mime.Format;
import com.zalvonex.files.ContentView;
import com.zalvonex.files.FilePicker;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.clipboard.Clipboard;
import com.zalvonex.files.dialog.CompressZipDialog;
import com.zalvonex.files.dialog.CreateFolderDialog;
import com.zalvonex.files.dialog.RenameDialog;
import com.zalvonex.files.dialog.ShowDetailsDialog;
import com.zalvonex.files.dialog.UncompressZipDialog;
import com.zalvonex.files.task.CopyAsyncTask;
import com.zalvonex.files.task.FetchForOpenTask;
import com.zalvonex.files.task.MoveAsyncTask;
import com.zalvonex.files.utils.Detector;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.local.LocalLocation;

public final class Operations {
	private Operations (){}


	public static void open(Location location, FilesActivity activity){
		open(location, activity, false);
	}


	/**
	 * Takes the same path as open, but a resolved viewer is started with startActivityForResult
	 * instead of startActivity.
	 */
	public static void openWidget(Location location, FilesActivity activity){
		open(location, activity, true);
	}


	private static void open(Location location, FilesActivity activity, boolean widget){
		Check.notNull(location);
		Check.notNull(activity);

		// Directories are browsed in place in the panel rather than passed to another app.
		if (location.isDirectory()) {
			activity.getPanel().chdir(location, 0);
		} else if (!(location instanceof LocalLocation)) {
			// Non-local files are handed to FetchForOpenTask together with the widget flag. The
			// rest of this method handles only local files.
			new FetchForOpenTask(activity, widget).execute(location);
		} else {
			final LocalLocation localLocation = (LocalLocation) location;
			// A local path that no longer exists or is a directory does nothing.
			if (localLocation.exists() && !localLocation.isDirectory()) {
				final ContentView contentView = activity.getContentView();
				// Stores the list's first visible row in the history before leaving. This is
				// posted to the UI thread because it reads the content view.
				activity.runOnUiThread(new Runnable() {
					@Override public void run() {
						int scrollPosition = contentView.getFirstVisiblePosition();
						activity.getHistory().setCurrentPosition(scrollPosition);
					}
				});

				try {
					// In picking mode the file goes to FilePicker.pick, and no type detection or
					// viewer launch happens.
					if (FilePicker.isPickingMode(activity)) {
						FilePicker.pick(activity, localLocation);
					} else {
						final int format = Detector.getFormat(location, true);
						// archives of this format are offered for extraction instead of being opened
						if (format == Format.ZIP) {
							// The uncompress dialog needs a local current folder. If the current
							// location is not local, nothing happens.
							Location currentLocation = HistoryUtil.getCurrentLocation(activity);
							if (currentLocation instanceof LocalLocation) {
								showUncompress(activity, (LocalLocation) currentLocation, localLocation);
							}

						} else {
							final String mime = Detector.getMime(location, true);
							// With no detected MIME type, the path is reported to Analytics as a
							// non-fatal exception and the open-as dialog is shown with the
							// location in a bundle under "location".
							if (mime == null) {
								try {
									throw new RuntimeException("Missing mime: "+location.getAbsolutePath());
								} catch (Exception e) {
									Analytics.onException(e, false);
									Bundle bundle = new Bundle();
									Locations.set(bundle, "location", localLocation);
									activity.showDialog(R.id.dialog_open_as, bundle);
								}
							} else {
								// The intent targets this local file with the detected MIME type.
								final Intent intent = getOpenIntent(activity, localLocation, mime);
								Check.notNull(intent);

								if (widget){
									activity.startActivityForResult(intent, 125);
								} else {
									activity.startActivity(intent);
								}

							}
						}
					}
				} catch (ActivityNotFoundException e) {
					// If no installed app handles the intent, starting it throws
					// ActivityNotFoundException and the same open-as dialog is shown.
					Bundle bundle = new Bundle();
					Locations.set(bundle, "location", localLocation);
					activity.showDialog(R.id.dialog_open_as, bundle);
				}
			}
		}
	}


	/**
	 * Builds an ACTION_VIEW intent for the file. The MIME type must be non-empty.
	 */
	public static Intent getOpenIntent(Context context, LocalLocation localLocation, String mime) {
		Check.notNull(context);
		Check.notNull(localLocation);
		Check.notEmpty(mime);

		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);

		if (Build.VERSION.SDK_INT >= 24) {
			final Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", localLocation.getFile());
			intent.setDataAndType(contentUri, mime);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			// Older versions accept a plain file URI.
			intent.setDataAndType(Uri.fromFile(localLocation.getFile()), mime);
		}

		return intent;
	}


	public static void showDetails(final FragmentActivity activity, final Location location) {
		Check.notNull(activity);
		Check.notNull(location);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShowDetailsDialog.show(activity, location);
			}
		});
	}


	public static void showRename(final FragmentActivity activity, final Location location) {
		Check.notNull(activity);
		Check.notNull(location);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RenameDialog.show(activity, location);
			}
		});
	}


	public static void showCreateFolder(final FragmentActivity activity) {
		Check.notNull(activity);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CreateFolderDialog.show(activity);
			}
		});
	}


	/**
	 * Pastes into the current history location. A cut clipboard becomes a move and anything else
	 * becomes a copy. Both tasks get the activity and the destination.
	 */
	public static void paste(FilesActivity activity) {
		Check.notNull(activity);

		Location currentLocation = HistoryUtil.getCurrentLocation(activity);
		// Without a current location there is no destination, so the paste is logged and dropped.
		if (currentLocation == null) {
			Log.error("currentLocation was null in paste");
			return;
		}

		if (Clipboard.isCutWithoutLoad(activity)) {
			MoveAsyncTask task = new MoveAsyncTask(activity, currentLocation);
			task.execute();
		} else {
			CopyAsyncTask task = new CopyAsyncTask(activity, currentLocation);
			task.execute();
		}
	}


	public static void showCompress(FilesActivity activity, LocalLocation... selection) {
		Check.notNull(activity);
		Check.notNull(selection);

		Location root = HistoryUtil.getCurrentLocation(activity);
		// Compression needs a local destination. For other locations only a warning is logged and
		// no dialog is shown.
		if (!(root instanceof LocalLocation)) {
			Log.warn("Compressing is only supported on local files");
		} else {
			LocalLocation destination = (LocalLocation) root;
			CompressZipDialog.show(activity, destination, selection);
		}
	}


	/**
	 * Unlike showDetails, this calls the dialog directly without posting to the UI thread, so it
	 * runs on whatever thread calls it.
	 */
	public static void showUncompress(FilesActivity activity, LocalLocation root, LocalLocation location) {
		Check.notNull(activity);
		Check.notNull(root);
		Check.notNull(location);

		UncompressZipDialog.show(activity, root, location);
	}

}
