/*
 * Marshaller tied to SimpleSmbLocation. getSupportedLocation returns that class, while marshall
 * and unmarshall both throw UnsupportedOperationException, so such locations have no working
 * string form.
 */
package com.zalvonex.vfs.smb;

import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Marshaller;

/**
 * Marshaller for {@link SimpleSmbLocation}.
 */
public class SimpleSmbMarshaller implements Marshaller {
  @Override
  public Class<? extends Location> getSupportedLocation() {
    return SimpleSmbLocation.class;
  }

  @Override
  public Location unmarshall(String path) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public String marshall(Location location) {
    throw new UnsupportedOperationException("Not implemented");
  }
}
