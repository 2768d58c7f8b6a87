package com.zalvonex.files.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.files.R;

import java.util.Locale;

/**
 * Provides helper method for displaying various messages.
 */
public class Messages {

    private Messages() {

    }

    /**
     * Generates a message to indicate ongoing operation.
     * <p>
     * The message ends with up to three dots that change over time. This is used
     * to indicate ongoing work.
     */
    public static String progress(Context context, int stringResourceId) {
        String message = context.getResources().getString(stringResourceId);
        // Steps through 0 to 3 dots every 500 ms, completing a cycle every 2 s. At 1000000750 ms:
        // 1000000750 / 500 = 2000001, and mod 4 gives 1, so one dot is shown. Only 0 to 3 can
        // occur while the clock is non-negative.
        final int dots = (int) (System.currentTimeMillis() / 500 % 4);
        switch (dots) {
        case 0:
            break;
        case 1:
            message += ".";
            break;
        case 2:
            message += "..";
            break;
        case 3:
            message += "...";
            break;
        default:
            throw new UnhandledCaseException("BUG: unexpected number of dots");
        }
        return message;
    }

    /**
     * Formats a time to a user-friendly {@code String}.
     * <p>
     * If seconds is smaller than 60, it is formatted as seconds ("45 sec").
     * If smaller than 3600, as minutes plus seconds ("1 min 42 sec").
     * Here seconds are padded to 2 digits ("11 min 08 sec").
     * Otherwise, as hours, minutes and seconds ("1 hr 7 min 35 sec").
     *
     * @param seconds the time in seconds to format
     *
     * @return a human-readable time
     */
    public static String formatTime(long seconds, Context context) {
        final String text;

        final Resources resources = context.getResources();
        final String unitSec = resources.getString(R.string.unit_second);

        // Negative values also take this branch.
        if (seconds < 60) {
            // format as seconds
            text = seconds + unitSec;
        } else {
            // format as minutes
            final long minutes = seconds / 60;
            // For 3725 s this gives 62 min and 5 s. The hour branch then gives 1 hr and 2 min, so
            // the result is 1, 2 and 05, each with its unit. Units follow the numbers directly, so
            // any spacing comes from the resource strings.
            final long remainingSeconds = seconds % 60;

            final String unitMinute = resources.getString(R.string.unit_minute);

            if (minutes < 60) {
                text = String.format(Locale.getDefault(),
                        "%d%s %02d%s", minutes, unitMinute, remainingSeconds, unitSec);
            } else {
                // format as hours
                final String unitHour = resources.getString(R.string.unit_hour);
                final long hours = minutes / 60;
                final long remainingMinutes = minutes % 60;
                text = String.format(Locale.getDefault(),
                        "%d%s %d%s %02d%s", hours, unitHour, remainingMinutes, unitMinute, remainingSeconds, unitSec);
            }
        }
        return text;
    }

    /**
     * Formats a number of folders and files.
     *
     * @return a human-readable string
     */
    public static CharSequence formatItems(Context context, int folderCount, int fileCount) {
        return formatItems(context, folderCount, fileCount, ", ");
    }

    public static CharSequence formatItems(Context context, int folderCount, int fileCount,
            CharSequence separator) {
        final StringBuilder text = new StringBuilder();

        if (folderCount > 0) {
            text.append(context.getResources().getQuantityString(
                            R.plurals.folders,
                            folderCount,
                            folderCount));
        }

        if (fileCount > 0) {
            // The separator is added only when folders were written first. When both counts are
            // zero or negative, the result is empty.
            text.append(folderCount <= 0 ? "" : separator);
            text.append(context.getResources().getQuantityString(
                            R.plurals.files,
                            fileCount,
                            fileCount));
        }
        return text;
    }
}
