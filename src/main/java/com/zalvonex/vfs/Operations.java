/*
 * Copies data from a location or stream to another and reports the outcome as a LocationResult
 * code rather than by throwing. The location copy opens the source stream and passes it, with the
 * source size and the shared Progress, to the destination's write. It cancels the progress on any
 * result other than SUCCESS or EXISTS. The stream copy moves bytes in 16384-byte chunks, adding
 * each chunk to the progress and stopping once it is cancelled.
 */
package com.zalvonex.vfs;

import android.app.Activity;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common file operations.
 */
public final class Operations {

	/**
	 * The size of the buffer used for copying streams.
	 */
	private static final int BUFFER_SIZE = 16384;

	private Operations() {

	}

	public static void compress(Location src, Location dst, CompressOptions options) {
		throw new UnsupportedOperationException("Not implemented");
	}

	public static void uncompress(Location src, Location dst) {
		throw new UnsupportedOperationException("Not implemented");
	}

	public static int copy(Activity activity, Location source, Location destination, Progress progress) {
		Check.notNull(activity);
		Check.notNull(source);
		Check.notNull(destination);
		Check.notNull(progress);

		// A progress already cancelled by an earlier item stops this copy before any stream is
		// opened.
		if (progress.isCancelled()) {
			return LocationResult.CANCELLED;
		}

		long size = source.getSize();

		InputStream is = null;
		try {
			try {
				is = source.getInputStream();
			} catch (LocationException e) {
				// Cancelling the shared progress makes later copies using it stop at the check
				// above. The exception's own result code is returned.
				progress.cancel();
				return e.result;
			} catch (DropboxUnlinkedException e) {
				progress.cancel();
				return LocationResult.CANCELLED;
			}

			int result = destination.write(is, size, progress);

			// EXISTS does not cancel the progress, so a batch goes on past files already at the
			// destination.
			if (result == LocationResult.SUCCESS || result == LocationResult.EXISTS) {
				// OK
			} else {
				progress.cancel();
			}

			return result;
		} finally {
			// Runs on every return path, including the early returns inside the inner try.
			Closeables.close(is);
		}
	}

	public static int copy(InputStream is, OutputStream os, Progress progress) {
		Check.notNull(is);
		Check.notNull(os);
		Check.notNull(progress);

		try {
			byte buffer[] = new byte[BUFFER_SIZE];

			int bytes = 0;
			// The loop ends when read returns -1 or 0. For example, 40000 bytes arrive as 16384,
			// 16384 and 7232, then -1.
			while (0 < (bytes = is.read(buffer))) {
				os.write(buffer, 0, bytes);
				progress.addBytes(bytes);

				// Cancellation is seen only after a whole chunk is written. Bytes already in os
				// stay there, and neither stream is closed here.
				if (progress.isCancelled()) {
					return LocationResult.CANCELLED;
				}
			}
		} catch (FileNotFoundException e) {
			Log.warn("Could not copy the stream: File not found.", e);

			return LocationResult.FAILURE;
		} catch (IOException e) {
			Log.warn("Could not copy the stream: I/O error.", e);

			return LocationResult.FAILURE;
		} catch (Exception e) {
			// This catch also takes the IllegalStateException from addBytes on a progress that was
			// never started, so that case is reported as FAILURE.
			Log.error("Could not copy the stream: other error.", e);

			return LocationResult.FAILURE;
		}

		return LocationResult.SUCCESS;
	}
}
