package com.zalvonex.android.core.exception;

/** Unchecked wrapper for an I/O failure while transferring data over the network. */
public class NetworkTransferException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NetworkTransferException(final Throwable cause) {
        super(cause);
    }
}
