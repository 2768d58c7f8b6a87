/*
 * Turns a non-negative byte count into text in one of three styles, chosen by an int constant. Raw
 * counts go through an Android plural resource, and larger values use 1024-based units with two
 * decimals. format validates its input and dispatches to a style. The parentheses style combines
 * the human and raw forms.
 */
package com.zalvonex.files.utils;

import android.content.Context;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.files.R;

public class Bytes {

    // styles to present number of bytes:
    /** 3456 bytes */
    public static final int BYTES = 1;
    /** 3.37 KB */
    public static final int HUMAN = 2;
    /** 3.37 KB (3456 bytes) */
    public static final int PARENTHESES = 3;

    private static final long KILOBYTE = 1024;
    private static final long MEGABYTE = 1024 * 1024;
    /**
     * This equals 2^30, which still fits in an int before widening to long.
     */
    private static final long GIGABYTE = 1024 * 1024 * 1024;

    private Bytes() {

    }

    /**
     * Formats a bytes with the requested style
     */
    public static String format(long bytes, int style, Context context) {
        Check.notNull(context);
        // A negative count is rejected here, so the thresholds below only ever see values of 0 or
        // more.
        Check.notNegative(bytes);
        final String text;
        switch (style) {
        case BYTES:
            text = formatBytes(bytes, context);
            break;
        case HUMAN:
            text = formatHuman(bytes, context);
            break;
        case PARENTHESES:
            text = formatParentheses(bytes, context);
            break;
        default:
            // Any style other than the three constants throws.
            throw new UnhandledCaseException(style);
        }
        return text;
    }

    private static String formatBytes(long bytes, Context context) {
        // TODO: support bytes >= 2GB
        final int countToFormat = bytes < Integer.MAX_VALUE ? (int) bytes : Integer.MAX_VALUE; 
        return context.getResources().getQuantityString(R.plurals.bytes, countToFormat, bytes);
    }

    private static String formatHuman(long bytes, Context context) {
        final String text;
        // Each unit is used below the next threshold. For example, 1536 is at least KILOBYTE and
        // below MEGABYTE, so 1536 / 1024 = 1.5 is shown as "1.50" followed by the kilobyte unit.
        if (bytes < KILOBYTE) {
            text = formatBytes(bytes, context);
        } else if (bytes < MEGABYTE) {
            String unit = context.getResources().getString(R.string.unit_kilobytes);
            // The cast to float happens before dividing, which keeps the fraction. String.format
            // without a Locale uses the default locale's decimal separator.
            text = String.format("%.2f " + unit, (float) bytes / KILOBYTE);
        } else if (bytes < GIGABYTE) {
            String unit = context.getResources().getString(R.string.unit_megabytes);
            text = String.format("%.2f " + unit, (float) bytes / MEGABYTE);
        } else {
            String unit = context.getResources().getString(R.string.unit_gigabytes);
            text = String.format("%.2f " + unit, (float) bytes / GIGABYTE);
        }
        return text;
    }

    private static String formatParentheses(long bytes, Context context) {
        final String text;
        // Below 1 KB the human form would repeat the raw count, so 500 yields only the byte text
        // with no parentheses.
        if (bytes < KILOBYTE) {
            text = formatBytes(bytes, context);
        } else {
            text = formatHuman(bytes, context) + " (" + formatBytes(bytes, context) + ")";
        }
        return text;
    }

}
