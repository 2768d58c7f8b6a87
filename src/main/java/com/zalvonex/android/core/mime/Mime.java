package com.zalvonex.android.core.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** MIME types of files, from their extension or their leading bytes. */
public final class Mime {
    // enough for the tar magic "ustar" at offset 257
    private static final int HEADER_SIZE = 512;

    private Mime() {}

    /** The MIME type named by the extension of a path or file name, or null if unknown. */
    public static String fromExtension(final String path) {
        return Format.getMime(Format.fromExtension(path));
    }

    /**
     * The MIME type given by the file's magic bytes, or null when unknown or not a regular file.
     * Formats built on a container (ZIP, RAR, OLE2, Matroska) are told apart by the extension:
     * a .docx or .apk gives its own type, any other PK file application/zip.
     */
    public static String fromSignature(final File file) throws IOException {
        if (file == null || !file.isFile()) {
            return null;
        }
        final byte[] bytes = new byte[HEADER_SIZE];
        int length = 0;
        final InputStream in = new FileInputStream(file);
        try {
            int read;
            while (length < bytes.length && (read = in.read(bytes, length, bytes.length - length)) != -1) {
                length += read;
            }
        } finally {
            in.close();
        }
        // ISO-8859-1 maps each byte to the char of the same value
        final String h = new String(bytes, 0, length, "ISO-8859-1");
        final String path = file.getName();

        if (h.startsWith("PK\u0003\u0004") || h.startsWith("PK\u0005\u0006")) {
            return container(path, "application/zip", Format.APK, Format.DOCX, Format.XLSX, Format.PPTX,
                    Format.ODT, Format.ODS, Format.ODP, Format.EPUB, Format.CBZ);
        } else if (h.startsWith("Rar!\u001a\u0007")) {
            return container(path, "application/x-rar-compressed", Format.CBR);
        } else if (h.startsWith("\u00d0\u00cf\u0011\u00e0\u00a1\u00b1\u001a\u00e1")) {
            return container(path, null, Format.DOC, Format.XLS, Format.PPT);
        } else if (h.startsWith("\u001a\u0045\u00df\u00a3")) {
            return container(path, "video/x-matroska", Format.WEBM);
        } else if (h.startsWith("%PDF")) {
            return "application/pdf";
        } else if (h.startsWith("\u0089PNG\r\n\u001a\n")) {
            return "image/png";
        } else if (h.startsWith("\u00ff\u00d8\u00ff")) {
            return "image/jpeg";
        } else if (h.startsWith("GIF87a") || h.startsWith("GIF89a")) {
            return "image/gif";
        } else if (h.startsWith("RIFF") && h.startsWith("WEBP", 8)) {
            return "image/webp";
        } else if (h.startsWith("RIFF") && h.startsWith("WAVE", 8)) {
            return "audio/x-wav";
        } else if (h.startsWith("RIFF") && h.startsWith("AVI ", 8)) {
            return "video/x-msvideo";
        } else if (h.startsWith("ID3")) {
            return "audio/mpeg";
        } else if (h.startsWith("OggS")) {
            return "audio/ogg";
        } else if (h.startsWith("fLaC")) {
            return "audio/flac";
        } else if (h.startsWith("ftyp", 4)) {
            // ISO base media: the brand after "ftyp" tells audio, 3GPP and QuickTime apart
            return h.startsWith("M4A", 8) ? "audio/mp4" : h.startsWith("3g", 8) ? "video/3gpp"
                    : h.startsWith("qt", 8) ? "video/quicktime" : "video/mp4";
        } else if (h.startsWith("7z\u00bc\u00af\u0027\u001c")) {
            return "application/x-7z-compressed";
        } else if (h.startsWith("\u001f\u008b")) {
            return "application/gzip";
        } else if (h.startsWith("BZh")) {
            return "application/x-bzip2";
        } else if (h.startsWith("ustar", 257)) {
            return "application/x-tar";
        }
        return null;
    }

    /** The type of the extension when it names one of the formats, else the container's type. */
    private static String container(final String path, final String mime, final int... formats) {
        final int byExtension = Format.fromExtension(path);
        for (int format : formats) {
            if (format == byExtension) {
                return Format.getMime(format);
            }
        }
        return mime;
    }
}
