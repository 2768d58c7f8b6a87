/*
 * Thread-safe tally of a copy or move: bytes, processed folders and files, skipped items, a cancel
 * flag, and elapsed time without pauses. start must be called exactly once before any counter or
 * timer is used, or those methods throw IllegalStateException. Cancellation and the last-location
 * accessors work even before start. Subclasses override onCancelled to react to the first cancel.
 */
package com.zalvonex.vfs;

import com.zalvonex.android.core.Check;

/**
 * The progress of a copy or move operation.
 */
public class Progress {
	private long bytes;

	private int processedFolders;
	private int processedFiles;
	private int skipped;

	private boolean cancelled = false;

	/**
	 * -1 means not started; every check treats only values above zero as a timestamp.
	 */
	private long startedAtMillis = -1;
	/**
	 * -1 while running; otherwise the moment the current pause began.
	 */
	private long pausedAtMillis = -1;
	/**
	 * Sum of pauses already ended by resume.
	 */
	private long pauseMillis;

	/**
	 * The last location that was handled, set through setLastLocation.
	 */
	private Location lastLocation;

	public synchronized void start() {
		// There is no reset, so a Progress serves a single run.
		if (startedAtMillis > 0) {
			throw new IllegalStateException("Progress has already been started");
		}

		startedAtMillis = System.currentTimeMillis();
	}

	public synchronized void pause() {
		checkStarted();

		if (pausedAtMillis > 0) {
			throw new IllegalStateException("Progress has already been paused");
		}

		pausedAtMillis = System.currentTimeMillis();
	}

	public synchronized void resume() {
		checkStarted();

		if (pausedAtMillis <= 0) {
			throw new IllegalStateException("Progress cannot be resumed: not paused");
		}

		// Each resume folds the finished pause into the total, so several pauses accumulate.
		pauseMillis += System.currentTimeMillis() - pausedAtMillis;
		pausedAtMillis = -1;
	}

	public synchronized boolean isStarted() {
		return startedAtMillis > 0;
	}

	public synchronized boolean isPaused() {
		return pausedAtMillis > 0;
	}

	public synchronized long getElapsedMillis() {
		checkStarted();

		// Pauses already ended by resume are subtracted, and a current pause stops the clock at
		// its start.
		long nowMillis = pausedAtMillis > 0 ? pausedAtMillis : System.currentTimeMillis();
		// With start at 1000, a finished 3000 ms pause and now at 10000, this gives 6000. A new
		// pause begun at 9000 would hold the result at 5000.
		return nowMillis - startedAtMillis - pauseMillis;
	}

	public synchronized long getBytes() {
		checkStarted();

		return bytes;
	}

	public synchronized int getProcessedFolders() {
		checkStarted();

		return processedFolders;
	}

	public synchronized int getProcessedFiles() {
		checkStarted();

		return processedFiles;
	}

	public synchronized int getSkipped() {
		checkStarted();

		return skipped;
	}

	public synchronized int getProcessedLocations() {
		checkStarted();

		return processedFolders + processedFiles;
	}

	public synchronized int getTotalLocations() {
		checkStarted();

		// Skipped items count toward the total but not toward getProcessedLocations.
		return processedFolders + processedFiles + skipped;
	}

	public synchronized void process(Location location) {
		Check.notNull(location);
		checkStarted();

		// The location is classed by isDirectory at the time of the call.
		if (location.isDirectory()) {
			++processedFolders;
		} else {
			++processedFiles;
		}
	}

	public synchronized void skip() {
		checkStarted();

		++skipped;
	}

	public synchronized void addBytes(long delta) {
		// Negative deltas are rejected, so the byte count never decreases.
		Check.notNegative(delta);
		checkStarted();

		bytes += delta;
	}

	public synchronized void setLastLocation(Location location) {
		Check.notNull(location);

		this.lastLocation = location;
	}

	public synchronized Location getLastLocation() {
		return lastLocation;
	}

	public synchronized void cancel() {
		if (!cancelled) {
			// The flag makes onCancelled run only once. It runs while this object's lock is held.
			cancelled = true;

			onCancelled();
		}
	}

	public synchronized boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Notifies that this progress has been cancelled. This method is run only the first time the progress
	 * is cancelled.
	 */
	protected void onCancelled() {

	}

	private void checkStarted() {
		// Also covers the initial -1.
		if (startedAtMillis <= 0) {
			throw new IllegalStateException("Progress has not been started");
		}
	}
}
