package com.zalvonex.vfs.exception;

/**
 * Thrown when Dropbox is not linked and authentication has been started. Unchecked, because it
 * escapes from Location methods that declare no exceptions.
 */
public class DropboxUnlinkedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DropboxUnlinkedException() {
        super("Dropbox is not linked");
    }
}
