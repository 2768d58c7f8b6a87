/*
 * Has one lookup, findByWtf, which returns null for any argument.
 */
package com.zalvonex.vfs.session;

public class Sessions {
  public Session findByWtf(Object wtf) {
    return null;
  }
}
