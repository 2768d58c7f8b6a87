/*
 * Keeps running totals of locations and bytes, which callers grow through update. A listener can
 * be given at construction or set later, and it is told after each update; without one, updates
 * only change the totals.
 */
package com.zalvonex.vfs.storage;

import com.zalvonex.android.core.Check;

public class Progress
{
  private long bytes;
  private int locations;
  private Listener listener;

  public Progress()
  {
  }

  public Progress(Listener listener)
  {
    Check.notNull(listener);
    this.listener = listener;
  }

  /**
   * Adds the given amounts to the totals, then passes this object to the listener, if one is set,
   * before returning; negative amounts lower the totals.
   */
  public void update(int locations, long bytes)
  {
    this.locations += locations;
    this.bytes += bytes;
    if (null != listener)
    {
      listener.onUpdated(this);
    }
  }

  public void setProgressListener(Listener listener)
  {
    Check.notNull(listener);
    this.listener = listener;
  }

  public static interface Listener
  {
    void onUpdated(Progress progress);
  }

  public int getLocations()
  {
    return locations;
  }

  public long getBytes()
  {
    return bytes;
  }
}
