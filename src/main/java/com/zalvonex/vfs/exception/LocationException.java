package com.zalvonex.vfs.exception;

import com.zalvonex.android.core.Check;
import com.zalvonex.vfs.LocationResult;

/**
 * Carries a failed result code. Both constructors reject 1, which the check message names success,
 * so a success code never becomes an exception.
 */
public class LocationException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The exception reason. */
    public final int result;

    /**
     * Constructor.
     * 
     * @param result
     *            the exception reason
     */
    public LocationException(final int result) {
        super();

        // The code is validated before it is stored, so an invalid code fails construction.
        LocationResult.check(result);
        Check.that(result != LocationResult.SUCCESS, "result cannot be success in an Exception");

        this.result = result;
    }

    /**
     * Constructor.
     * 
     * @param result
     *            the exception reason
     * @param cause
     *            the exception cause
     */
    public LocationException(final int result, final Throwable cause) {
        super(cause);

        LocationResult.check(result);
        Check.that(result != LocationResult.SUCCESS, "result cannot be success in an Exception");

        this.result = result;
    }
}
