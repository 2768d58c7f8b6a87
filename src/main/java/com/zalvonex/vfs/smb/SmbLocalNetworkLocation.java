/*
 * A single shared Location for the SMB local network, created when the class is initialized and
 * handed out by getInstance. The private constructor keeps that the only instance made by
 * construction. Because the instance is unique, equals compares by reference, and the inherited
 * Object.hashCode, which is identity-based, stays consistent with it. A caller that probes with
 * canCopyLocally or canMoveLocally gets false, and copyLocally and moveLocally still run their
 * argument checks before refusing. Converting it to a string also throws, so it cannot be shown or
 * logged that way.
 */
package com.zalvonex.vfs.smb;

import android.content.Context;

import com.zalvonex.android.core.Check;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Progress;

import java.io.InputStream;

/**
 * This is a singleton.
 */
public class SmbLocalNetworkLocation implements Location {
  /**
   * Private so that INSTANCE remains the only instance created by construction.
   */
  private SmbLocalNetworkLocation() {
  }

  /**
   * Fixed version id for Java serialization of this type.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Created during class initialization, which the JVM runs once, so getInstance needs no locking.
   */
  private static final SmbLocalNetworkLocation INSTANCE = new SmbLocalNetworkLocation();

  public static SmbLocalNetworkLocation getInstance() {
    return INSTANCE;
  }

  /**
   * From here on, each method throws UnsupportedOperationException except isParentOf,
   * canCopyLocally and canMoveLocally, which return false, and equals.
   */
  @Override
  public boolean isReadable() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean isWritable() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean canDeleteFolders() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public int delete() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public String getDisplayName(Context context, boolean fullPath) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public String getAbsolutePath() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public Location getParent() {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * No location is ever reported as inside this one.
   */
  @Override
  public boolean isParentOf(Location location) {
    return false;
  };

  @Override
  public Location getChild(String name) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public String getMimeType() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean isDirectory() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean isFile() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean isSymlink() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean isHidden() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public long lastModified() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean exists() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public InputStream getInputStream() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public int write(InputStream in, long length, Progress progress) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean canCopyLocally(Location destination) {
    return false;
  }

  /**
   * Both arguments go through Check.notNull before the operation is refused, so anything that
   * check raises comes first.
   */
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

  /**
   * Validates its arguments the same way as copyLocally, then refuses.
   */
  @Override
  public int moveLocally(Location destination, Progress progress) {
    Check.notNull(destination);
    Check.notNull(progress);
    throw new UnsupportedOperationException("Not supported");
  }

  @Override
  public long getSize() {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Listing throws, so this location cannot be opened as a folder.
   */
  @Override
  public Location[] list(Context context, boolean showHiddenFiles) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public int mkdirs() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public int rename(String newName) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean same(Location location) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * The singleton equals only itself.
   */
  @Override
  public boolean equals(Object object) {
    return this == object;
  };

  /**
   * Because toString throws, string concatenation or logging with the instance throws as well.
   */
  @Override
  public String toString() {
    throw new UnsupportedOperationException("Not implemented");
  }
}
