/*
 * Static helpers that turn a Location into display text for a details view: modification time, a
 * content summary and a type label. The summary counts visible child folders and files for a
 * directory, or gives a human-readable size for a file. The type label is either a folder string
 * or one chosen by getResourceByFormat. That method asks Detector for the format, maps a few
 * formats directly and maps the rest through their Category. Listing failures end in an empty
 * summary, sometimes after a toast.
 */
package com.zalvonex.files.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.mime.Category;
import com.zalvonex.android.core.mime.Format;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.dropbox.DropboxLocation;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

import java.text.DateFormat;

/**
 * Provides helper methods to present details about a location.
 */
public final class Details {

    /**
     * This placeholder is shown when no modification time is known.
     */
    private static final String UNKNOWN = "-";

    private Details() {

    }

    public static String getLastModified(Location location) {
        Check.notNull(location);
        final long lastModified = location.lastModified();
        final String text;
        if (lastModified == 0) {
            // zero means no modification time is known for this location
            text = UNKNOWN;
        } else {
            // The date and time styles come from the default locale, with a long date and a medium
            // time.
            final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
            // The long is boxed, and DateFormat.format(Object) reads a Number as milliseconds
            // since the epoch.
            text = df.format(lastModified);
        }
        return text;
    }

    public static String getLastModifiedMultiline(Location location) {
        Check.notNull(location);
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        final String date = dateFormat.format(location.lastModified());
        final String time = timeFormat.format(location.lastModified());
        // The date goes on the first line and the time on the second, each in medium style.
        return date + "\n" + time;
    }

    public static CharSequence getContent(Location location, Activity activity) {
        Check.notNull(location);
        Check.notNull(activity);
        final CharSequence content;
        // Directories are tested first. A location that is neither a directory nor a file gets an
        // empty summary.
        if (location.isDirectory()) {
            // Dropbox folders are not listed and get this fixed text instead.
            if (location instanceof DropboxLocation) {
                content = "Dropbox folder";
            } else {
                final Location[] list;
                try {
                    // A null list returns an empty string. A LocationException shows a toast
                    // through UI.showToast before returning empty, and an unlinked Dropbox returns
                    // empty silently.
                    list = location.list(activity, true);
                    if (list == null) {
                        return "";
                    }
                } catch (LocationException e) {
                    UI.showToast(activity, e);
                    return "";
                } catch (DropboxUnlinkedException e) {
                    return "";
                }

                int folderCount = 0;
                int fileCount = 0;

                if (list.length == 0) {
                    final Resources res = activity.getResources();
                    content = res.getString(R.string.empty_folder);
                } else {
                    // The hidden-files setting is read once for the whole loop.
                    final boolean showHidden = Settings.showHiddenFiles(activity);

                    for (Location child : list) {
                        // Hidden children are skipped unless the setting allows them, and a child
                        // that is neither a folder nor a file is never counted. For example, a
                        // hidden folder, a visible file and a visible special entry give 0 folders
                        // and 1 file when hidden files are off.
                        if (!child.isHidden() || showHidden) {
                            if (child.isDirectory()) {
                                ++folderCount;
                            } else if (child.isFile()) {
                                ++fileCount;
                            }
                        }
                    }

                    // A folder whose children are all skipped shows the same empty-folder text as
                    // one with no children.
                    if (folderCount == 0 && fileCount == 0) {
                        final Resources res = activity.getResources();
                        content = res.getString(R.string.empty_folder);
                    } else {
                        // The newline separator puts the folder count and the file count on
                        // separate lines.
                        content = Messages.formatItems(activity, folderCount, fileCount, "\n");
                    }
                }
            }
        } else if (location.isFile()) {
            // File size uses the HUMAN style, so 1536 bytes reads as "1.50" plus the kilobyte
            // unit.
            content = Bytes.format(location.getSize(), Bytes.HUMAN, activity);
        } else {
            content = "";
        }
        return content;
    }

    public static CharSequence getContentDescription(Activity activity, Location location) {
        Check.notNull(location);
        Check.notNull(activity);
        final Resources res = activity.getResources();
        final String text;
        // This produces the same text as getExtensionType for any location.
        if (location.isDirectory()) {
            text = res.getString(R.string.folder);
        } else {
            int resource = getResourceByFormat(activity, location);
            text = res.getString(resource);
        }
        return text;
    }

    public static CharSequence getExtensionType(Activity activity, Location location) {
        Check.notNull(activity);
        Check.notNull(location);
        final Resources res = activity.getResources();
        final String extensionType;
        if (location.isDirectory()) {
            extensionType = res.getString(R.string.folder);
        } else {
            int resource = getResourceByFormat(activity, location);
            extensionType = res.getString(resource);
        }
        return extensionType;
    }

    private static int getResourceByFormat(Activity activity, Location location) {
        Check.notNull(activity);
        Check.notNull(location);
        final int resourceId;
        // Entries that are neither files nor directories get the special label without any format
        // detection.
        if (!location.isFile() && !location.isDirectory()) {
            resourceId = R.string.dialog_details_content_special;
        } else {
            final int format;
            // Passing true lets Detector read a local file's signature when the reported MIME type
            // gives no known format.
            format = Detector.getFormat(location, true);
            final int category = Category.fromFormat(format);
            // Comic archives and ZIP are matched by exact format before any category. For example,
            // a CBZ gets the comics label rather than the one for its category.
            switch (format) {
            case Format.CBR:
            case Format.CBZ:
                resourceId = R.string.dialog_details_content_comics;
                break;
            case Format.ZIP:
                resourceId = R.string.dialog_details_content_compressed_zip;
                break;
            default:
                switch (category) {
                case Category.APK:
                    resourceId = R.string.dialog_details_content_app_package;
                    break;
                case Category.AUDIO:
                    resourceId = R.string.dialog_details_content_audio;
                    break;
                case Category.COMPRESSED:
                    resourceId = R.string.dialog_details_content_compressed_other;
                    break;
                case Category.DOCUMENT:
                    resourceId = R.string.dialog_details_content_document;
                    break;
                case Category.EBOOK:
                    resourceId = R.string.dialog_details_content_ebook;
                    break;
                case Category.IMAGE:
                    resourceId = R.string.dialog_details_content_image;
                    break;
                case Category.PRESENTATION:
                    resourceId = R.string.dialog_details_content_presentation;
                    break;
                case Category.SPREADSHEET:
                    resourceId = R.string.dialog_details_content_spreadsheet;
                    break;
                case Category.TEXT:
                    resourceId = R.string.dialog_details_content_text;
                    break;
                case Category.VIDEO:
                    resourceId = R.string.dialog_details_content_video;
                    break;
                case Category.OTHER:
                default:
                    // Category.OTHER and any unlisted category both get the other label. Only an
                    // unlisted category is logged.
                    if (category != Category.OTHER) {
                        Log.error("BUG! Unhandled case: %s", format);
                    }
                    resourceId = R.string.dialog_details_content_other;
                }
            }
        }
        return resourceId;
    }

}
