/*
 * Maps file formats, held as int constants, to a category, MIME types and extensions through one
 * static table. When the class loads, the table is indexed into three hash maps: by MIME type, by
 * extension and by format. Lookups lower-case their input before reading those maps. Null, unknown
 * or missing input yields UNKNOWN (0), Category.OTHER or a null MIME type instead of an exception.
 */
package com.zalvonex.android.core.mime;

import com.zalvonex.android.core.Files;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** File formats as int constants; 0 means unknown. */
public final class Format {
    /**
     * No TABLE row uses UNKNOWN, so getCategory(0) gives Category.OTHER and getMime(0) gives null.
     */
    public static final int UNKNOWN = 0;
    public static final int TEXT = 1;
    public static final int HTML = 2;
    public static final int XML = 3;
    public static final int CSV = 4;
    public static final int RTF = 5;
    public static final int PDF = 6;
    public static final int DOC = 7;
    public static final int DOCX = 8;
    public static final int ODT = 9;
    public static final int XLS = 10;
    public static final int XLSX = 11;
    public static final int ODS = 12;
    public static final int PPT = 13;
    public static final int PPTX = 14;
    public static final int ODP = 15;
    public static final int EPUB = 16;
    public static final int MOBI = 17;
    public static final int FB2 = 18;
    public static final int JPEG = 19;
    public static final int PNG = 20;
    public static final int GIF = 21;
    public static final int BMP = 22;
    public static final int WEBP = 23;
    public static final int SVG = 24;
    public static final int MP3 = 25;
    public static final int OGG = 26;
    public static final int WAV = 27;
    public static final int FLAC = 28;
    public static final int M4A = 29;
    public static final int AAC = 30;
    public static final int MIDI = 31;
    public static final int WMA = 32;
    public static final int CBR = 33;
    public static final int CBZ = 34;
    public static final int MP4 = 35;
    public static final int THREE_GP = 36;
    public static final int MKV = 37;
    public static final int WEBM = 38;
    public static final int AVI = 39;
    public static final int MOV = 40;
    public static final int MPEG = 41;
    public static final int ZIP = 42;
    public static final int RAR = 43;
    public static final int SEVEN_ZIP = 44;
    public static final int TAR = 45;
    public static final int GZIP = 46;
    public static final int BZIP2 = 47;
    public static final int APK = 48;
    public static final int WMV = 49;
    public static final int FLV = 50;
    /**
     * Constants are not numbered in table order. A new format needs a number not used above and a
     * row in TABLE; without a row, fromMime and fromExtension never return it and getCategory
     * gives OTHER.
     */
    public static final int JSON = 51;

    // format, category, MIME types (the first is canonical), extensions
    private static final Row[] TABLE = {
        row(TEXT, Category.TEXT, "text/plain", "txt log ini conf cfg md"),
        row(HTML, Category.TEXT, "text/html application/xhtml+xml", "html htm xhtml"),
        row(XML, Category.TEXT, "text/xml application/xml", "xml"),
        row(JSON, Category.TEXT, "application/json", "json"),
        row(CSV, Category.SPREADSHEET, "text/csv text/comma-separated-values", "csv"),
        row(RTF, Category.DOCUMENT, "application/rtf text/rtf", "rtf"),
        row(PDF, Category.DOCUMENT, "application/pdf", "pdf"),
        row(DOC, Category.DOCUMENT, "application/msword", "doc dot"),
        row(DOCX, Category.DOCUMENT, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
        row(ODT, Category.DOCUMENT, "application/vnd.oasis.opendocument.text", "odt"),
        row(XLS, Category.SPREADSHEET, "application/vnd.ms-excel", "xls"),
        row(XLSX, Category.SPREADSHEET, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
        row(ODS, Category.SPREADSHEET, "application/vnd.oasis.opendocument.spreadsheet", "ods"),
        row(PPT, Category.PRESENTATION, "application/vnd.ms-powerpoint", "ppt pps"),
        row(PPTX, Category.PRESENTATION, "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx"),
        row(ODP, Category.PRESENTATION, "application/vnd.oasis.opendocument.presentation", "odp"),
        row(EPUB, Category.EBOOK, "application/epub+zip", "epub"),
        row(MOBI, Category.EBOOK, "application/x-mobipocket-ebook", "mobi prc"),
        row(FB2, Category.EBOOK, "application/x-fictionbook+xml", "fb2"),
        row(CBR, Category.EBOOK, "application/x-cbr application/vnd.comicbook-rar", "cbr"),
        row(CBZ, Category.EBOOK, "application/x-cbz application/vnd.comicbook+zip", "cbz"),
        row(JPEG, Category.IMAGE, "image/jpeg image/pjpeg", "jpg jpeg jpe"),
        row(PNG, Category.IMAGE, "image/png", "png"),
        row(GIF, Category.IMAGE, "image/gif", "gif"),
        row(BMP, Category.IMAGE, "image/bmp image/x-ms-bmp", "bmp"),
        row(WEBP, Category.IMAGE, "image/webp", "webp"),
        row(SVG, Category.IMAGE, "image/svg+xml", "svg"),
        row(MP3, Category.AUDIO, "audio/mpeg audio/mp3", "mp3"),
        row(OGG, Category.AUDIO, "audio/ogg application/ogg", "ogg oga"),
        row(WAV, Category.AUDIO, "audio/x-wav audio/wav", "wav"),
        row(FLAC, Category.AUDIO, "audio/flac audio/x-flac", "flac"),
        row(M4A, Category.AUDIO, "audio/mp4 audio/x-m4a", "m4a"),
        row(AAC, Category.AUDIO, "audio/aac", "aac"),
        row(MIDI, Category.AUDIO, "audio/midi audio/x-midi", "mid midi"),
        row(WMA, Category.AUDIO, "audio/x-ms-wma", "wma"),
        row(MP4, Category.VIDEO, "video/mp4", "mp4 m4v"),
        row(THREE_GP, Category.VIDEO, "video/3gpp", "3gp 3gpp"),
        row(MKV, Category.VIDEO, "video/x-matroska", "mkv"),
        row(WEBM, Category.VIDEO, "video/webm", "webm"),
        row(AVI, Category.VIDEO, "video/x-msvideo video/avi", "avi"),
        row(MOV, Category.VIDEO, "video/quicktime", "mov"),
        row(MPEG, Category.VIDEO, "video/mpeg", "mpeg mpg"),
        row(WMV, Category.VIDEO, "video/x-ms-wmv", "wmv"),
        row(FLV, Category.VIDEO, "video/x-flv", "flv"),
        row(ZIP, Category.COMPRESSED, "application/zip application/x-zip-compressed", "zip"),
        row(RAR, Category.COMPRESSED, "application/x-rar-compressed application/vnd.rar", "rar"),
        row(SEVEN_ZIP, Category.COMPRESSED, "application/x-7z-compressed", "7z"),
        row(TAR, Category.COMPRESSED, "application/x-tar", "tar"),
        row(GZIP, Category.COMPRESSED, "application/gzip application/x-gzip", "gz tgz"),
        row(BZIP2, Category.COMPRESSED, "application/x-bzip2", "bz2"),
        row(APK, Category.APK, "application/vnd.android.package-archive", "apk"),
    };

    /**
     * Keys are the lower-case strings written in TABLE, which is why fromMime lower-cases its
     * input before the lookup.
     */
    private static final Map<String, Integer> BY_MIME = new HashMap<String, Integer>();
    /**
     * Keys carry no leading dot, for example "jpg" or "tar".
     */
    private static final Map<String, Integer> BY_EXTENSION = new HashMap<String, Integer>();
    /**
     * One Row per format, used for the reverse lookups of category and canonical MIME type.
     */
    private static final Map<Integer, Row> BY_FORMAT = new HashMap<Integer, Row>();

    static {
        // Map.put replaces an earlier value, so if two rows ever shared a MIME type or extension,
        // the later row would win. In the current table each MIME type and extension appears once.
        for (Row row : TABLE) {
            BY_FORMAT.put(row.format, row);
            // Every MIME type of a row maps to its format, not only the canonical first one, so
            // "image/pjpeg" also gives JPEG (19).
            for (String mime : row.mimes) {
                BY_MIME.put(mime, row.format);
            }
            for (String extension : row.extensions) {
                BY_EXTENSION.put(extension, row.format);
            }
        }
    }

    private Format() {}

    /** The format of a MIME type, ignoring case and parameters such as "; charset=utf-8"; 0 if unknown. */
    public static int fromMime(final String mime) {
        // Null is caught first because indexOf would throw on it.
        if (mime == null) {
            return UNKNOWN;
        }
        // Example: "Text/HTML; charset=UTF-8" has its semicolon at index 9, leaving "Text/HTML".
        // Trimming and lower-casing turn that into "text/html", which gives HTML (2). Locale.US
        // keeps lower-casing the same on every device locale.
        final int semicolon = mime.indexOf(';');
        final String type = (semicolon < 0 ? mime : mime.substring(0, semicolon)).trim().toLowerCase(Locale.US);
        // A type not in the table, such as "application/octet-stream", misses the map and becomes
        // UNKNOWN.
        return orUnknown(BY_MIME.get(type));
    }

    /** The format named by the extension of a path or file name, ignoring case; 0 if unknown. */
    public static int fromExtension(final String path) {
        // The extension is looked up as given after lower-casing, so "JPG" becomes "jpg" and gives
        // JPEG (19). A null extension gives UNKNOWN.
        final String extension = Files.getExtension(path);
        return extension == null ? UNKNOWN : orUnknown(BY_EXTENSION.get(extension.toLowerCase(Locale.US)));
    }

    /**
     * Package-private; Category.fromFormat reads it. A format without a row, including 0, gives
     * Category.OTHER.
     */
    static int getCategory(final int format) {
        final Row row = BY_FORMAT.get(format);
        return row == null ? Category.OTHER : row.category;
    }

    /** The canonical MIME type of a format, or null for 0 or an unknown format. */
    static String getMime(final int format) {
        final Row row = BY_FORMAT.get(format);
        // Index 0 always exists, because splitting a non-empty string yields at least one element.
        // For example, getMime(JPEG) gives "image/jpeg", not "image/pjpeg".
        return row == null ? null : row.mimes[0];
    }

    /**
     * Unboxing a null Integer would throw NullPointerException, so a map miss is turned into
     * UNKNOWN here.
     */
    private static int orUnknown(final Integer format) {
        return format == null ? UNKNOWN : format;
    }

    private static Row row(final int format, final int category, final String mimes, final String extensions) {
        // Entries are split on a single space, so TABLE strings must separate them with exactly
        // one space. Two spaces would put an empty string into the lookup maps.
        return new Row(format, category, mimes.split(" "), extensions.split(" "));
    }

    /**
     * One TABLE line. Its fields are set once in the static block and only read by the lookups
     * afterwards.
     */
    private static final class Row {
        final int format;
        final int category;
        final String[] mimes;
        final String[] extensions;

        Row(final int format, final int category, final String[] mimes, final String[] extensions) {
            this.format = format;
            this.category = category;
            this.mimes = mimes;
            this.extensions = extensions;
        }
    }
}
