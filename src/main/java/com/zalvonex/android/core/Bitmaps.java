/*
 * Decodes Android bitmaps from byte arrays, resources and assets, recycles them without
 * propagating errors, and loads batches of resources under a memory budget. For a batch, load asks
 * calculateSampleSize for one doubling divisor that makes the summed estimate from calculateSize
 * fit the budget. It then decodes every resource with that divisor and records each bitmap's full
 * bounds. calculateMaximumBitmapMemory supplies a budget derived from the heap limit.
 */
package com.zalvonex.android.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class Bitmaps {

	private static final String TAG = Bitmaps.class.getSimpleName();

	private Bitmaps() {
	}
	
	public static Bitmap get(byte[] array) {
		return BitmapFactory.decodeByteArray(array, 0, array.length);
	}

	public static Bitmap get(Context context, int resourceId) {
		return BitmapFactory.decodeResource(context.getResources(), resourceId);
	}

	public static Bitmap getRaw(Context context, String filename) {
		InputStream stream = null;
		
		try {
			// Reads from the app's assets, not from res. The stream is closed in finally whether
			// decoding succeeds or not, and a failure to open becomes an unchecked exception.
			stream = context.getResources().getAssets().open(filename);
			return BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			throw new RuntimeException("Cannot load a bitmap", e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Log.e(TAG, "Could not close the InputStream.", e);
				}
			}
		}
	}
	
	public static void safeRecycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				// Errors thrown by recycle are logged and swallowed, so a cleanup pass over many
				// bitmaps is not cut short.
				bitmap.recycle();
			} catch (Error e) {
				Log.e("zalvonex", "Could not recycle a bitmap.", e);
			}
		}
	}

	public static void safeRecycle(Bitmap[] bitmaps) {
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				safeRecycle(bitmaps[i]);
				// The slot is cleared so the array no longer references the recycled bitmap.
				bitmaps[i] = null;
			}
		}
	}
	
	public static void load(Context context, BitmapInfo[] infos, int maximumMemoryUsage, Bitmap[] bitmaps, Rect[] rects) {
		Check.notNull(context);
		Check.notNull(infos);
		Check.notNull(bitmaps);
		Check.notNull(rects);
		Check.that(infos.length == bitmaps.length);
		Check.that(infos.length == rects.length);
		
		// One sample size applies to the whole batch, so every bitmap is scaled down by the same
		// factor.
		int sampleSize = calculateSampleSize(infos, maximumMemoryUsage);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (sampleSize > 1) {
			options.inSampleSize = sampleSize;
		}
		options.inDither = true;
		
		Resources resources = context.getResources();
		
		for (int i = 0; i < infos.length; i++) {
			// The shared options object is reused, and only the preferred config changes for each
			// bitmap.
			options.inPreferredConfig = infos[i].config;
			bitmaps[i] = BitmapFactory.decodeResource(resources, infos[i].resourceId, options);
			rects[i] = new Rect(0, 0, bitmaps[i].getWidth(), bitmaps[i].getHeight());
		}
	}

	public static int calculateMaximumBitmapMemory() {
		// Budgets about 2/7 of the heap limit. With a 64 MiB limit this is 67108864 / 3.5 =
		// 19173961 bytes.
		return (int)(Runtime.getRuntime().maxMemory() / 3.5);
	}
	
	public static int calculateSize(BitmapInfo info, int sampleSize) {
		Check.notNull(info);
		Check.positive(sampleSize);
		
		int bytesPerPixel = getBytesPerPixel(info.config);
		// Sampling divides both dimensions. For example, 1024x768 ARGB_8888 at sample size 2 gives
		// 1024*768/2/2*4 = 786432 bytes.
		return info.targetWidth * info.targetHeight / sampleSize / sampleSize * bytesPerPixel;
	}

	public static int calculateSize(BitmapInfo[] infos, int sampleSize) {
		Check.notNull(infos);
		Check.positive(sampleSize);
		
		int size = 0;
		for (int i = 0; i < infos.length; i++) {
			size += calculateSize(infos[i], sampleSize);
		}
		return size;
	}

	public static int calculateSampleSize(BitmapInfo[] infos, int maximumMemoryUsage) {
		int sampleSize = 1;
		while (true) {
			int size = calculateSize(infos, sampleSize);
			if (size <= maximumMemoryUsage) {
				break;
			} else {
				// Doubling keeps the value a power of two. A 4 MB estimate against a 1.5 MB budget
				// stops at 2, where the estimate is 1 MB.
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	private static int getBytesPerPixel(Bitmap.Config config) {
		Check.notNull(config);
		switch (config) {
			case ALPHA_8:
				return 1;
			case ARGB_4444:
			case RGB_565:
				return 2;
			case ARGB_8888:
				return 4;
			default:
				// Configs other than the four listed have no size entry and are rejected.
				throw new RuntimeException("BUG: unhandled case");
		}
	}
	
}
