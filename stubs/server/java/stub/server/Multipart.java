// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Reads a multipart/form-data body: text parts become fields (a JSON text part gives its keys), file parts are stored. */
final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] body, String contentType, StubServer.Req r) throws IOException {
        int boundaryAt = contentType.indexOf("boundary=");
        if (boundaryAt < 0) {
            return;
        }
        String boundary = contentType.substring(boundaryAt + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so positions in the text are positions in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd > 0 && headEnd < next) {
                String head = text.substring(start, headEnd);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    r.upload(fileName.isEmpty() ? "file" : new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content);
                } else if (name != null) {
                    String value = new String(content, StandardCharsets.UTF_8);
                    if (value.trim().startsWith("{")) {
                        r.fields(value);
                    } else {
                        r.p.put(name, value);
                    }
                }
            }
            at = next + 2;
        }
    }

    private static String attr(String head, String key) {
        String disposition = "";
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition")) {
                disposition = line;
            }
        }
        for (String piece : disposition.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }
}
