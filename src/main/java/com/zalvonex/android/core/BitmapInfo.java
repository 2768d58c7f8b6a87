package com.zalvonex.android.core;

import android.graphics.Bitmap;

/** A drawable resource to decode, with the size it is meant to be drawn at. */
public class BitmapInfo {
    public final int resourceId;
    public final int targetWidth;
    public final int targetHeight;
    public final Bitmap.Config config;

    public BitmapInfo(final int resourceId, final int targetWidth, final int targetHeight, final Bitmap.Config config) {
        this.resourceId = resourceId;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.config = config;
    }
}
