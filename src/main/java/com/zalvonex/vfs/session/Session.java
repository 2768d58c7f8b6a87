package com.zalvonex.vfs.session;

/**
 * A connection to a remote file system.
 */
public interface Session {
}
