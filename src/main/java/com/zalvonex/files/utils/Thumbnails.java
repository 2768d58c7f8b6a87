package com.zalvonex.files.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.widget.ImageView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.files.Log;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.task.UnboundedAsyncTask;
import com.zalvonex.vfs.local.LocalLocation;

/**
 * Provides static methods for generating and displaying thumbnails.
 */
public final class Thumbnails {

    /**
     * _ID is the only column read from the result; DATA is used as the query filter.
     */
    private static final String[] IMAGES_PROJECTION = { Media._ID, Media.DISPLAY_NAME, Media.DATA };

    private Thumbnails() {

    }

    /**
     * Displays a thumbnail for an image, if such exists and is enabled in the
     * settings.
     * <p>
     * This method offloads the work of looking up the thumbnail to a background
     * thread and asynchronously updates the UI thread.
     * <p>
     * In case the thumbnail cannot be obtained, the view is left unaffected.
     */
    public static void setImageThumbnail(final Context context, final LocalLocation location,
            final ImageView view) {
        Check.notNull(context);
        Check.notNull(location);
        Check.notNull(view);
        // The setting is checked once, when the task would start. When it is off, no task runs and
        // the view is left untouched.
        if (Settings.showThumbnails(context)) {
            final UnboundedAsyncTask<Void, Void, Bitmap> task = new UnboundedAsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    final String path = location.getCanonicalPath();
                    Cursor cursor = null;
                    Bitmap thumbnail = null;
                    try {
                        final ContentResolver resolver = context.getContentResolver();
                        // Images are matched by canonical path against external media, so an image
                        // of the same name in another folder is not taken.
                        cursor = resolver.query(
                                Media.EXTERNAL_CONTENT_URI,
                                IMAGES_PROJECTION,
                                Images.ImageColumns.DATA + "=?",
                                new String[] { path }, null);
                        if (cursor == null) {
                            return null;
                        }
                        // The first matching row is used. An empty result gives no thumbnail.
                        cursor.moveToFirst();
                        if (cursor.isAfterLast()) {
                            return null;
                        }
                        final long imageId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                        thumbnail = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageId,
                                Images.Thumbnails.MICRO_KIND, null);
                    } catch (Exception e) {
                        Log.error("Could not retrieve the thumbnail for %s",
                                location.getAbsolutePath(), e);
                    } finally {
                        // This runs on every exit, including the early returns above.
                        Closeables.close(cursor);
                    }
                    return thumbnail;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    // Only a real bitmap replaces the image; null leaves the view as it was.
                    if (result != null) {
                        view.setImageBitmap(result);
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * Displays a thumbnail for a video, if such exists and is enabled in the
     * settings.
     * <p>
     * This method offloads the work of generating the thumbnail to a background
     * thread and asynchronously updates the UI thread.
     * <p>
     * In case the thumbnail cannot be generated, the view is left unaffected.
     */
    public static void setVideoThumbnail(final Context context, final LocalLocation location,
            final ImageView view) {
        Check.notNull(context);
        Check.notNull(location);
        Check.notNull(view);
        if (Settings.showThumbnails(context)) {
            final UnboundedAsyncTask<Void, Void, Bitmap> task = new UnboundedAsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap thumbnail = null;
                    try {
                        // The thumbnail is generated from the video file itself rather than looked
                        // up in the media store.
                        thumbnail = ThumbnailUtils.createVideoThumbnail(location.getAbsolutePath(),
                                MediaStore.Images.Thumbnails.MICRO_KIND);
                    } catch (Exception e) {
                        Log.error("Could not retrieve the thumbnail for %s",
                                location.getAbsolutePath(), e);
                    }
                    return thumbnail;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    if (result != null) {
                        view.setImageBitmap(result);
                    }
                }
            };
            task.execute();
        }
    }

}
