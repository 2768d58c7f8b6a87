package com.zalvonex.android.core.exception;

/** Thrown when a switch meets a value it does not handle. Unchecked. */
public class UnhandledCaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UnhandledCaseException(final int value) {
        super("Unhandled case: " + value);
    }

    public UnhandledCaseException(final String message) {
        super(message);
    }
}
