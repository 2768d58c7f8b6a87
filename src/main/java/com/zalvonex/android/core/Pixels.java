package com.zalvonex.android.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class Pixels {
    private Pixels() {}

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels.
     * @param context Context to get resources and device specific display metrics.
     * @return A float value to represent px equivalent to dp depending on device density.
     */
    public static float convertDpToPixel(float dp, final Context context) {
        Check.notNegative(dp);
        Check.notNull(context);

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into dp.
     * @param context Context to get resources and device specific display metrics.
     * @return A float value to represent dp equivalent to px value.
     */
    public static float convertPixelsToDp(float px, final Context context) {
        Check.notNegative(px);
        Check.notNull(context);

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }
}
