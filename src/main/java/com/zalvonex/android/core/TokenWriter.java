/*
 * Builds one string from appended strings and ints, placing the separator only between tokens.
 */
package com.zalvonex.android.core;

public class TokenWriter {

    private final StringBuilder builder;
    private final String separator;
    private boolean empty;

    public TokenWriter(final String separator) {
        this.builder = new StringBuilder();
        Check.notEmpty(separator);
        this.separator = separator;
        this.empty = true;
    }

    public void append(String token) {
        // The empty flag, not the builder length, decides whether a separator goes first, so an
        // empty first token still gets a separator before the second.
        if (empty) {
            empty = false;
        } else {
            builder.append(separator);
        }
        builder.append(token);
    }

    public void append(int token) {
        if (empty) {
            empty = false;
        } else {
            builder.append(separator);
        }
        builder.append(token);
    }

    public boolean isEmpty() {
        // Checks characters written, so after appending only empty strings this is true.
        return (builder.length() == 0);
    }

    @Override
    public String toString() {
        return builder.toString();
    }

}
