package com.zalvonex.android.core;

public final class Strings {
    private Strings() {}

    /** True for null or a zero-length sequence; whitespace is not trimmed. */
    public static boolean isEmpty(final CharSequence value) {
        return value == null || value.length() == 0;
    }

    /** Would uncover the billing public key; deliberately not implemented in this build. */
    public static String xorBase64(final String encrypted, final String key) {
        throw new UnsupportedOperationException("the hidden key is not decoded in this build");
    }
}
