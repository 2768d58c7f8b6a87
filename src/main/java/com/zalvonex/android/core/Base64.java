package com.zalvonex.android.core;

import java.util.regex.Pattern;

/**
 * Standard-alphabet Base64 decoding that reports bad input as Base64DecoderException.
 */
public final class Base64 {
    // android.util.Base64 silently skips foreign characters; only whitespace may be skipped here
    private static final Pattern VALID = Pattern.compile("[A-Za-z0-9+/=\\s]*");

    private Base64() {}

    public static byte[] decode(final String value) {
        if (!VALID.matcher(value).matches()) {
            throw new Base64DecoderException("Bad Base64 input character");
        }
        try {
            return android.util.Base64.decode(value, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
