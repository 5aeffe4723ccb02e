/*
 * Parses a multipart/form-data body in a single pass over the stream. The constructor takes the
 * boundary from the Content-Type, then reads each part's headers followed by its content, up to
 * the next CRLF plus delimiter. Parts whose disposition has a filename are streamed into a
 * temporary file and recorded by form name. Other parts become UTF-8 text parameters. Both maps
 * are filled only during construction, and a later part with the same name replaces an earlier
 * one.
 */
package com.alvilin.servlet.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses a multipart/form-data request body: text parts become parameters, file parts are written to
 * temporary files.
 */
public class MultipartRequest
{
    /**
     * Form name to text value; for duplicate names the last part wins because put overwrites.
     */
    private final Map<String, String> parameters = new HashMap<String, String>();
    /**
     * Form name to uploaded file; only parts with both a name and a non-empty filename are kept
     * here.
     */
    private final Map<String, FileData> files = new HashMap<String, FileData>();

    /** A file part: the temporary file that holds its content and the name the client gave it. */
    public static class FileData
    {
        private final File file;
        private final String originalFilename;

        FileData(File file, String originalFilename)
        {
            this.file = file;
            this.originalFilename = originalFilename;
        }

        public File getFile()
        {
            return file;
        }

        public String getOriginalFilename()
        {
            return originalFilename;
        }
    }

    /**
     * The whole body is consumed before the constructor returns; a null or non-multipart
     * Content-Type, or one without a boundary, throws IOException.
     */
    public MultipartRequest(InputStream in, String contentType, int length) throws IOException
    {
        String boundary = boundaryOf(contentType);
        if (boundary == null) {
            throw new IOException("Not a multipart request: " + contentType);
        }
        // The delimiter is "--" plus the boundary; ISO-8859-1 turns each character into exactly
        // one byte, so it can be compared with the raw body bytes.
        parse(in, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
    }

    public String getParameter(String name)
    {
        return parameters.get(name);
    }

    /** The file part of that name, or null when the request has none. */
    public FileData getFileData(String name)
    {
        return files.get(name);
    }

    /**
     * Returns the boundary value with one pair of surrounding double quotes removed, or null. The
     * media type and parameter name are matched case-insensitively, and the value keeps its case.
     * Example: 'multipart/form-data; boundary="abc"' splits on ';', the trimmed 'boundary="abc"'
     * matches, and abc is returned.
     */
    private static String boundaryOf(String contentType)
    {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /**
     * Each loop reads one part's headers, chooses a file or memory sink by whether a filename is
     * present, copies the content, and stops when copyPart reports the closing delimiter or end of
     * stream.
     */
    private void parse(InputStream in, byte[] delimiter) throws IOException
    {
        PartReader reader = new PartReader(in, delimiter);
        // A body in which no delimiter is found yields no parameters and no files.
        if (!reader.skipToFirstPart()) {
            return;
        }
        while (true) {
            Map<String, String> headers = reader.readHeaders();
            String disposition = headers.get("content-disposition");
            String name = attribute(disposition, "name");
            // attribute matches the trimmed segment by the prefix attr=, so looking up name does
            // not hit a segment 'filename="y"'.
            String filename = attribute(disposition, "filename");
            boolean more;
            if (filename != null) {
                // The content is written to disk rather than memory, so large uploads do not fill
                // the heap; deleteOnExit covers files the caller keeps.
                File file = File.createTempFile("upload", ".tmp");
                file.deleteOnExit();
                // try-with-resources closes the stream even if copyPart throws.
                try (OutputStream out = new FileOutputStream(file)) {
                    more = reader.copyPart(out);
                }
                // A file part without a name, or with an empty filename as sent for an empty file
                // input, is discarded. Its content has still been read, so the stream is
                // positioned at the next part.
                if (name != null && filename.length() > 0) {
                    files.put(name, new FileData(file, filename));
                } else {
                    file.delete();
                }
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                more = reader.copyPart(out);
                if (name != null) {
                    // Text is decoded as UTF-8 whatever charset the part headers give.
                    parameters.put(name, new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            // more is false after the closing '--' delimiter or at end of stream, and either ends
            // parsing.
            if (!more) {
                return;
            }
        }
    }

    /**
     * Finds attr=value among a header's ';'-separated segments and strips one pair of double
     * quotes; matching is case-sensitive. Returns null for a null header or when the attribute is
     * absent.
     */
    private static String attribute(String header, String attr)
    {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    /** Reads the body part by part, looking for CRLF + delimiter between parts. */
    private static class PartReader
    {
        /**
         * Must support mark/reset because skipToFirstPart peeks and rewinds.
         */
        private final InputStream in;
        /**
         * CRLF followed by the delimiter, the bytes that end a part's content, so the CRLF before
         * a delimiter is never copied into the content.
         */
        private final byte[] separator;

        PartReader(InputStream in, byte[] delimiter)
        {
            // A stream without mark support is wrapped in a 64 KiB BufferedInputStream.
            this.in = in.markSupported() ? in : new java.io.BufferedInputStream(in, 65536);
            // Example: boundary xyz gives the delimiter --xyz (5 bytes) and the separator
            // \r\n--xyz (7 bytes).
            separator = new byte[delimiter.length + 2];
            separator[0] = '\r';
            separator[1] = '\n';
            System.arraycopy(delimiter, 0, separator, 2, delimiter.length);
        }

        /** Skips the preamble; false when the body holds no part. */
        boolean skipToFirstPart() throws IOException
        {
            // the first delimiter may start the body without a leading CRLF
            byte[] first = new byte[separator.length - 2];
            // The mark limit equals the peek length, so reset can rewind after reading those
            // bytes.
            in.mark(first.length);
            int n = in.readNBytes(first, 0, first.length);
            // A body shorter than the delimiter counts as not starting with it.
            boolean atStart = n == first.length;
            for (int i = 0; atStart && i < first.length; i++) {
                atStart = first[i] == separator[i + 2];
            }
            // Without a leading delimiter, rewind and discard the preamble up to the first
            // CRLF+delimiter; false when the stream ends or that first delimiter is the closing
            // one.
            if (!atStart) {
                in.reset();
                if (!copyPart(OutputStream.nullOutputStream())) {
                    return false;
                }
                return true;
            }
            // The body began with the delimiter itself; only its trailing bytes remain to be read.
            return afterDelimiter();
        }

        /**
         * Reads header lines up to the blank line or end of stream. Names are trimmed and
         * lowercased, so content-disposition is found whatever case the client used. Lines with no
         * colon, or with the colon first, are skipped, and a repeated header keeps its last value.
         */
        Map<String, String> readHeaders() throws IOException
        {
            Map<String, String> headers = new HashMap<String, String>();
            String line;
            while ((line = readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            return headers;
        }

        /** Copies the part's content up to the next delimiter; false when that delimiter closes the body. */
        boolean copyPart(OutputStream out) throws IOException
        {
            // matched counts how many leading separator bytes the most recent input bytes equal;
            // those bytes are held back, not written, until the match breaks or completes.
            int matched = 0;
            int b;
            while ((b = in.read()) != -1) {
                if (b == (separator[matched] & 0xff)) {
                    matched++;
                    if (matched == separator.length) {
                        return afterDelimiter();
                    }
                } else {
                    // On a mismatch the held-back prefix was content and is flushed. If the
                    // breaking byte is CR it may start a new separator. Example: content
                    // "\r\r\n--xyz" holds the first CR, flushes it at the second CR, and then
                    // matches from that second CR.
                    if (matched > 0) {
                        out.write(separator, 0, matched);
                        matched = 0;
                        if (b == (separator[0] & 0xff)) {
                            matched = 1;
                            continue;
                        }
                    }
                    out.write(b);
                }
            }
            // The stream ended with no delimiter: flush any partial match so no content bytes are
            // lost, and report no further parts.
            out.write(separator, 0, matched);
            return false;
        }

        /**
         * Reads the two bytes after a delimiter. '--' marks the closing delimiter and returns
         * false. CRLF means a part follows. Anything else has the rest of its line skipped. Also
         * false when the stream had already ended.
         */
        private boolean afterDelimiter() throws IOException
        {
            int c1 = in.read();
            int c2 = in.read();
            if (c1 == '-' && c2 == '-') {
                return false;
            }
            // the rest of the delimiter line (CRLF)
            if (!(c1 == '\r' && c2 == '\n')) {
                // Discards the rest of the delimiter line, such as trailing whitespace before its
                // CRLF.
                readLine();
            }
            return c1 != -1;
        }

        /**
         * Reads up to LF, drops every CR, and decodes as UTF-8. Returns null only at end of stream
         * with nothing read, so a blank line gives an empty string.
         */
        private String readLine() throws IOException
        {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                if (b != '\r') {
                    line.write(b);
                }
            }
            if (b == -1 && line.size() == 0) {
                return null;
            }
            return new String(line.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
