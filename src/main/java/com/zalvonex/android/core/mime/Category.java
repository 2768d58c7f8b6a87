package com.zalvonex.android.core.mime;

/** Broad kinds of file formats, as int constants. */
public final class Category {
    public static final int OTHER = 0;
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;
    public static final int TEXT = 3;
    public static final int DOCUMENT = 4;
    public static final int SPREADSHEET = 5;
    public static final int PRESENTATION = 6;
    public static final int EBOOK = 7;
    public static final int IMAGE = 8;
    public static final int COMPRESSED = 9;
    public static final int APK = 10;

    private Category() {}

    /** The category of a Format constant; OTHER for 0 or an unknown format. */
    public static int fromFormat(final int format) {
        return Format.getCategory(format);
    }
}
