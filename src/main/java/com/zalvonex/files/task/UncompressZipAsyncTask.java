/*
 * Extracts every entry of a local zip into a destination folder, keeping each entry's relative
 * path. It first sums the uncompressed sizes from the headers to set the dialog's maximums. Then
 * it walks the headers in order: it creates directories and any missing parent folders, and
 * streams each file through Operations.copy with the shared progress that onProgressUpdate reads.
 * Entries whose path resolves outside the destination are skipped. The dialog is dismissed on the
 * UI thread when the task ends.
 */
package com.zalvonex.files.task;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.dialog.FileOperationProgressDialog;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.files.utils.UI;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Operations;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.local.LocalLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

/**
 * A task that uncompresses a zip file.  It respects structure of the zip and uncompresses to the same relative path that they exist in the zipped file.
 */
public class UncompressZipAsyncTask extends AbstractFileAsyncTask {
	
	private FileOperationProgressDialog uncompressDialog;
	private final com.zalvonex.vfs.Progress progress = new com.zalvonex.vfs.Progress();
	private final LocalLocation source;
	private final LocalLocation destination;

	/**
	 * Instantiates a new uncompress zip async task.
	 * 
	 * @param activity The FilesActivity that started this task.
	 * @param source The source zip file.
	 * @param destination The destination folder, the zip structure hierarchy is unzipped as-is to this directory.
	 */
	public UncompressZipAsyncTask(FilesActivity activity, LocalLocation source, LocalLocation destination) {
		super(activity);
		Check.notNull(source);
		Check.notNull(destination);
		this.source = source;
		this.destination = destination;
	}
	
    @Override
	protected Integer doInBackground(Location...unused) {
		// Started before the dialog is shown so the started check in onProgressUpdate passes from
		// the first update.
		progress.start();

		uncompressDialog = FileOperationProgressDialog.showUncompressZip(activity, progress);
		
	    // open the zip file
		try {
			ZipFile zipFile = new ZipFile(source.getFile());

			final List<FileHeader> fileHeaders = zipFile.getFileHeaders();
			// A holder, not a plain long, because the anonymous Runnable below can only capture
			// effectively final locals. For example, files of 100 and 250 bytes plus one directory
			// give max bytes 350 and max locations 3, since directories count as locations too.
			final AtomicLong maxBytes = new AtomicLong();
			for (int i = 0; i < fileHeaders.size(); i++) {
				final FileHeader fileHeader = fileHeaders.get(i);
				maxBytes.addAndGet(fileHeader.getUncompressedSize());
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					uncompressDialog.setMaxLocations(fileHeaders.size());
					uncompressDialog.setMaxBytes(maxBytes.get());
					uncompressDialog.enableContent();
				}
			});
			for (int i = 0; i < fileHeaders.size(); i++) {
				final FileHeader fileHeader = fileHeaders.get(i);
				final LocalLocation extracted = destination.getChild(fileHeader.getFileName());
				progress.setLastLocation(extracted);
				// Counted before the containment check, so a skipped entry still advances the
				// processed count.
				progress.process(extracted);
				// never write outside of the destination folder
				if (!isInside(destination.getFile(), extracted.getFile())) {
					Log.info("Skipped a zip entry outside of the destination: '%s'", extracted);
					continue;
				}
				if (fileHeader.isDirectory()) {
					int uncompress = extracted.mkdirs();
					// EXISTS counts as success so extracting over an existing folder goes on. Any
					// other result stops the whole extraction and returns that code.
					if(uncompress != LocationResult.SUCCESS && uncompress != LocationResult.EXISTS) {
						UI.showToast(activity, uncompress);
						return uncompress;
					}
				} else {
					// check if a directory structure exists to this point and if not create all of those directories
					Location parent = extracted.getParent();
					// Parent folders are created only for a file entry whose folder has no header
					// of its own or has not been reached yet.
					if(parent != null && parent instanceof Location && !parent.exists()) {
						int uncompress = parent.mkdirs();
						if(uncompress != LocationResult.SUCCESS && uncompress != LocationResult.EXISTS) {
							UI.showToast(activity, uncompress);
							return uncompress;
						}
					}
					// extract the entry
					InputStream in = null;
					OutputStream out = null;
					try {
						in = zipFile.getInputStream(fileHeader);
						out = new FileOutputStream(extracted.getFile());
						Operations.copy(in, out, progress);
						UnzipUtil.applyFileAttributes(fileHeader, extracted.getFile());
						// Cancellation is checked only after a file has been fully copied. The
						// break leaves the remaining entries unextracted.
						if(progress.isCancelled()) {
							break;
						}
					} catch (Exception e) {
						// A failing entry is only logged, and extraction continues with the next
						// header.
						Log.error("Could not extract a file from a zip archive: '%s'", extracted, e);
					} finally {
						// Streams are closed in every case, including after an exception or the
						// cancel break.
						Closeables.close(in);
						Closeables.close(out);
					}
				}
			}
		} catch (DropboxUnlinkedException ue) {
			progress.cancel();
			return LocationResult.CANCELLED;
		} catch (Exception e) {
			Log.error("Could not uncompress the zip file.", e);
			// Covers failures to open or read the archive and IOException from isInside, so one
			// unresolvable path aborts the whole task.
			return LocationResult.FAILURE;
		}
		return LocationResult.SUCCESS;
	}
	
	@Override
	protected void onProgressUpdate(Void...unused) {
		if(uncompressDialog == null || progress == null || !progress.isStarted() || progress.isCancelled()) {
			return;
		}
		uncompressDialog.setTitle(Messages.progress(activity, R.string.dialog_uncompress_progress_title));
		uncompressDialog.updateProgress(progress);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				uncompressDialog.dismiss();
			}
		});
	}
	
	private static boolean isInside(File directory, File file) throws IOException {
		final String directoryPath = directory.getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		// The trailing separator stops a sibling from matching. With destination /sdcard/out, the
		// path /sdcard/outside/x fails the "/sdcard/out/" prefix. An entry such as "../x" resolves
		// to /sdcard/x and is rejected too.
		final String prefix = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
		return filePath.equals(directoryPath) || filePath.startsWith(prefix);
	}
}
