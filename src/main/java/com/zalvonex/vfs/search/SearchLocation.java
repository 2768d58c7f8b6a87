/*
 * Presents the latest search results as a read-only virtual directory backed by a file in the
 * app's cache directory. save writes the result count on the first line and then one
 * Locations.marshall string per line. list reads the count with getCount and unmarshalls that many
 * lines back into locations. On any exception, save and list both log it, close their stream and
 * call clear to delete the file, and list then returns an empty array. The parent is the
 * RootLocation singleton, and the one instance is reached through getInstance.
 */
package com.zalvonex.vfs.search;

import android.content.Context;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.Progress;
import com.zalvonex.vfs.root.RootLocation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Files found when doing a search.
 * 
 * This is a singleton.
 */
public class SearchLocation implements Location {
  private SearchLocation() {
  }

  private static final long serialVersionUID = 1L;

  private static final SearchLocation INSTANCE = new SearchLocation();

  /**
   * save, list and clear all resolve this name against context.getCacheDir(), so they meet only
   * when their contexts share a cache directory.
   */
  private static final String FILENAME = "zalvonex-files-searchResults";

  public static SearchLocation getInstance() {
    return INSTANCE;
  }

  public static void save(Context context, List<Location> list) {
    Check.notNull(context);
    Check.notNull(list);

    File where = new File(context.getCacheDir(), FILENAME);
    BufferedWriter out = null;

    try {
      out = new BufferedWriter(new FileWriter(where));
      out.append(Integer.toString(list.size()));
      out.newLine();

      for (int i = 0; i < list.size(); ++i) {
        Location location = list.get(i);
        out.append(Locations.marshall(location));
        out.newLine();
      }

      // Closing inside the try flushes the buffer, so a write error raised at flush time still
      // reaches the catch and its cleanup.
      out.close();
    } catch (Exception e) {
      Log.error("Could not save the search result list", e);
      Closeables.close(out);
      // Deleting the partial file keeps list from later reading a count that does not match the
      // lines written.
      clear(context);
    }
  }

  /**
   * An empty file yields a null line, and a line may also hold non-numeric text; Integer.parseInt
   * throws NumberFormatException for both, and the caller's catch handles it.
   */
  private static int getCount(BufferedReader in) throws IOException {
    String line = in.readLine();
    int count = Integer.parseInt(line);
    return count;
  }

  public static void clear(Context context) {
    Check.notNull(context);

    // The boolean from delete is discarded, so clearing when no file exists is not an error.
    File where = new File(context.getCacheDir(), FILENAME);
    where.delete();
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
    return context.getResources().getString(R.string.local_name_search_results);
  }

  @Override
  public String getAbsolutePath() {
    return null;
  }

  @Override
  public Location getParent() {
    // Going up from the results leads back to the root folder.
    return RootLocation.getInstance();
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
    return null;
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

    File where = new File(context.getCacheDir(), FILENAME);
    BufferedReader in = null;
    Location[] list = null;

    try {
      in = new BufferedReader(new FileReader(where));

      int count = getCount(in);

      List<Location> locations = new ArrayList<Location>();

      // Entries that unmarshall to null are dropped, so the array can be shorter than the stored
      // count: a count of 3 with one unreadable line yields 2 locations.
      for (int i = 0; i < count; ++i) {
        String marshalledLocation = in.readLine();
        Location location = Locations.unmarshall(marshalledLocation);

        if (location != null) {
          locations.add(location);
        }
      }

      in.close();

      list = new Location[locations.size()];
      list = locations.toArray(list);
    } catch (Exception e) {
      Log.error("Could not retrieve the search result list", e);
      Closeables.close(in);
      clear(context);
      list = new Location[0];
    }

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
    // Returns false for every argument, this instance included.
    return false;
  }
}
