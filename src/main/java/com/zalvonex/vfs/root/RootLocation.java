/*
 * Top-level virtual folder of the location tree. It reports itself as a readable, existing
 * directory with no path, parent, size or stream, so upward navigation ends here. Listing it
 * builds a three-entry array: the local filesystem root, /mnt/sdcard and the Dropbox root. delete,
 * write, mkdirs and rename return LocationResult.FAILURE, while copyLocally and moveLocally throw
 * after their argument checks. The one instance is created when the class is initialized and is
 * reached through getInstance.
 */
package com.zalvonex.vfs.root;

import android.content.Context;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Progress;
import com.zalvonex.vfs.dropbox.DropboxLocation;
import com.zalvonex.vfs.local.LocalLocation;

import java.io.InputStream;

/**
 * The 'root' of all folders.
 * 
 * This is a singleton.
 */
public class RootLocation implements Location {
  /**
   * Private so that INSTANCE, built once at class initialization, stays the only instance made by
   * normal construction.
   */
  private RootLocation() {
  }

  private static final long serialVersionUID = 1L;

  private static final RootLocation INSTANCE = new RootLocation();

  public static RootLocation getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean isReadable() {
    return true;
  }

  @Override
  public boolean isWritable() {
    return false;
  }

  @Override
  public boolean canDeleteFolders() {
    return false;
  }

  @Override
  public int delete() {
    return LocationResult.FAILURE;
  }

  @Override
  public String getDisplayName(Context context, boolean fullPath) {
    Check.notNull(context);
    // The name comes from a string resource, so a context is required, and fullPath plays no part
    // in the result.
    return context.getResources().getString(R.string.local_name_device);
  }

  @Override
  public String getAbsolutePath() {
    return null;
  }

  @Override
  public Location getParent() {
    return null;
  }

  @Override
  public boolean isParentOf(Location location) {
    return false;
  }

  @Override
  public Location getChild(String name) {
    return null;
  }

  @Override
  public String getMimeType() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean isDirectory() {
    return true;
  }

  @Override
  public boolean isFile() {
    return false;
  }

  @Override
  public boolean isSymlink() {
    return false;
  }

  @Override
  public boolean isHidden() {
    return false;
  }

  @Override
  public long lastModified() {
    return 0;
  }

  @Override
  public boolean exists() {
    return true;
  }

  @Override
  public InputStream getInputStream() {
    return null;
  }

  @Override
  public int write(InputStream in, long length, Progress progress) {
    return LocationResult.FAILURE;
  }

  @Override
  public boolean canCopyLocally(Location destination) {
    return false;
  }

  @Override
  public int copyLocally(Location destination, Progress progress) {
    Check.notNull(destination);
    Check.notNull(progress);
    throw new UnsupportedOperationException("Not supported");
  }

  @Override
  public boolean canMoveLocally(Location destination) {
    return false;
  }

  @Override
  public int moveLocally(Location destination, Progress progress) {
    Check.notNull(destination);
    Check.notNull(progress);
    throw new UnsupportedOperationException("Not supported");
  }

  @Override
  public long getSize() {
    return 0;
  }

  @Override
  public Location[] list(Context context, boolean showHiddenFiles) {
    Check.notNull(context);

    // A new array is built on every call, so callers may change it without affecting later
    // listings; showHiddenFiles is not consulted.
    Location[] list = new Location[] {
        new LocalLocation("/"),
        new LocalLocation("/mnt/sdcard"),
        DropboxLocation.root()
    };

    return list;
  }

  @Override
  public int mkdirs() {
    return LocationResult.FAILURE;
  }

  @Override
  public int rename(String newName) {
    return LocationResult.FAILURE;
  }

  @Override
  public boolean same(Location location) {
    Check.notNull(location);
    // Compares by type, not identity, so any RootLocation counts as the same, including one
    // produced by deserialization.
    return (location instanceof RootLocation);
  }
}
