package com.zalvonex.android.core;

import java.io.Writer;

/** A Writer collecting into a StringBuilder; toString() returns the text written so far. */
public class StringBuilderWriter extends Writer {
    private final StringBuilder builder = new StringBuilder();

    @Override
    public void write(final char[] buffer, final int offset, final int length) {
        builder.append(buffer, offset, length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
