/*
 * Splits one string on a regex separator and hands the pieces out in order through a cursor, each
 * getNext call consuming one token whether or not it parses. Tokens can be read as strings, ints,
 * int arrays split by a second regex, or key/value maps. Once the cursor passes the end, every
 * read returns null.
 */
package com.zalvonex.android.core;

import android.util.SparseIntArray;

public class TokenReader {

    private final String[] tokens;
    private int next;

    public TokenReader(final String data, final String separator) {
        Check.notEmpty(separator);
        // Null tokens are reported by getSize as zero, so every read on empty data returns null.
        if (Strings.isEmpty(data)) {
            this.tokens = null;
        } else {
            this.tokens = data.split(separator);
        }
    }

    public int getSize() {
        return (tokens == null) ? 0 : tokens.length;
    }

    public boolean isEmpty() {
        return (getSize() <= 0);
    }

    public String getNextString() {
        return (next >= getSize()) ? null : tokens[next++];
    }

    public Integer getNextInt() {
        // The cursor advances before parsing, so a non-numeric token throws NumberFormatException
        // and is still consumed.
        return (next >= getSize()) ? null : Integer.parseInt(tokens[next++]);
    }

    public int[] getNextIntArray(final String separatorRegex) {
        int[] result = null;
        Check.notEmpty(separatorRegex);

        if (next < getSize()) {
            String data = tokens[next++];
            // A blank token or a lone dash yields null instead of an array; "1;2;3" with ";" gives
            // {1, 2, 3}.
            if ((data != null) && ((data = data.trim()).length() != 0) && !data.equals("-")) {
                final String[] tokens = data.split(separatorRegex);
                result = new int[tokens.length];
                for (int i = 0; i < tokens.length; i++) {
                    result[i] = Integer.parseInt(tokens[i]);
                }
            }
        }
        return result;
    }

    public SparseIntArray getNextSparseIntArray(final String pairingSeparator, final String keyValueSeparator) {
        SparseIntArray result = null;
        Check.notEmpty(pairingSeparator);
        Check.notEmpty(keyValueSeparator);

        if (next < getSize()) {
            final String text = tokens[next++];
            if (!Strings.isEmpty(text)) {
                final String[] pairings = text.split(pairingSeparator);
                if (!Arrays.isEmpty(pairings)) {
                    result = new SparseIntArray();
                    for (final String pairing : pairings) {
                        final String[] keyValuePair = pairing.split(keyValueSeparator);
                        // Pairings without a key/value separator are skipped and a repeated key
                        // keeps its last value: "1:2,x,3:4" with "," and ":" gives {1=2, 3=4}.
                        if (keyValuePair.length > 1) {
                            final int key = Integer.parseInt(keyValuePair[0]);
                            final int value = Integer.parseInt(keyValuePair[1]);
                            result.put(key, value);
                        }
                    }
                }
            }
        }
        return result;
    }

}
