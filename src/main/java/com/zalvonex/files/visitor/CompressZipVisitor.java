/*
 * Writes the locations visited by a FileSystemVisitor traversal into one zip archive at a local
 * destination file, using zip4j. onStart opens the archive stream, which every later callback
 * shares. onBeforeFolder and onLocation add a folder or file entry through writeEntry. onCompleted
 * finishes and closes the stream, and deletes the destination if the progress was cancelled.
 * Non-local locations are only logged and skipped.
 */
package com.zalvonex.files.visitor;

import android.app.Activity;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Operations;
import com.zalvonex.vfs.local.LocalLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;

public class CompressZipVisitor extends FileSystemVisitor {

	private final LocalLocation destination;
	private ZipParameters parameters;
	private ZipOutputStream output;

	public CompressZipVisitor(Activity activity, ZipParameters parameters, LocalLocation destination) {
		Check.notNull(parameters);
		Check.notNull(destination);

		this.parameters = parameters;
		this.destination = destination;
	}

	@Override
	protected void onStart() throws Exception {
		File file = destination.getFile();
		// Runs before any location is visited; if opening the file throws, traverse flags an error
		// and still calls onCompleted.
		output = new ZipOutputStream(new FileOutputStream(file));
	}

	@Override
	protected void onCompleted() {
		// Completes the archive before closing. A failure flags an error, and the stream is still
		// closed.
		try {
			output.finish();
		} catch (Exception e) {
			Log.warn("Could not finish the zip OutputStream.", e);
			setError();
			// An unfinished archive is partial too. Without an output (onStart failed) nothing
			// was written, so the path is left alone.
			if (output != null) {
				progress.cancel();
			}
		}
		Closeables.close(output);
		if (progress.isCancelled()) {
			destination.delete();
		}
	}

	@Override
	protected boolean onBeforeFolder(Location folder) {
		// Returning false for a non-local folder keeps its children out of the traversal, so
		// nothing below it is compressed.
		if (!(folder instanceof LocalLocation)) {
			Log.warn("Compressing is only supported on local files: " + folder);
		} else {
			progress.setLastLocation(folder);
			progress.process(folder);
			onProgress();

			LocalLocation localFolder = (LocalLocation) folder;
			// A folder gets an entry of its own, written before the entries of its children.
			writeEntry(localFolder);

			return true;
		}
		return false;
	}

	@Override
	protected void onLocation(Location location) {
		if (!(location instanceof LocalLocation)) {
			Log.warn("Compressing is only supported on local files: " + location);
		} else {
			progress.setLastLocation(location);
			progress.process(location);
			onProgress();

			LocalLocation localLocation = (LocalLocation) location;
			writeEntry(localLocation);
		}
	}

	/**
	 * An entry is opened with putNextEntry, filled only for regular files, and closed before the
	 * next one. Any failure flags an error but lets the traversal go on with the next location,
	 * and the input stream is closed in every case.
	 */
	private void writeEntry(LocalLocation location) {
		InputStream input = null;
		try {
			output.putNextEntry(location.getFile(), parameters);
			if (location.isFile()) {
				// Copy the file content into the entry.
				input = location.getInputStream();
				Operations.copy(input, output, progress);
			}
			output.closeEntry();
		} catch (IOException e) {
			setError();
			Log.error("Could not add a file to the archive.", e);
		} catch (Exception e) {
			setError();
			Log.error("Could not compress a file.", e);
		} finally {
			Closeables.close(input);
		}
	}

}
