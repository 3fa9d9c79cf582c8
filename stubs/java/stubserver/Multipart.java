// Stand-in for the app's backend (see StubServer): reads the file part of a multipart/form-data upload.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Searches the raw bytes for boundary delimiters and returns the first part whose headers name a
 * file, with its Content-Type and body minus the trailing CRLF; other parts are skipped.
 */
final class Multipart {
    static final class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    private Multipart() {
    }

    /** The first part that carries a file name, or null. */
    static Part firstFile(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition") && line.contains("filename=\"")) {
                    int from = line.indexOf("filename=\"") + 10;
                    part.fileName = line.substring(from, line.indexOf('"', from));
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            if (part.fileName != null) {
                part.bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
