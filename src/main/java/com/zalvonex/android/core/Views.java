/*
 * View helpers that tolerate null: invalidating a view if present, hiding a view when its text is
 * empty, and making a bitmap background tile.
 */
package com.zalvonex.android.core;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class Views {

    private Views() {
        // Prevent instantiation
    }

    public static void safeInvalidate(final View view) {
        if (view != null) {
            view.invalidate();
        }
    }

    public static void goneIfEmpty(final View view, final String text) {
        Check.notNull(view);
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(Strings.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void fixBackgroundRepeat(final View view) {
        if (view != null) {
            final Drawable bg = view.getBackground();
            if ((bg != null) && (bg instanceof BitmapDrawable)) {
                final BitmapDrawable bmp = (BitmapDrawable) bg;
                // mutate gives this drawable its own state, so the repeat tile mode does not leak
                // to other views sharing the same background resource.
                bmp.mutate();
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

}
