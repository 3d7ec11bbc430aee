/*
 * Reads a raw Android resource, or any input stream, fully into a UTF-8 string. readRaw opens the
 * resource, passes it to read for the copy loop, and turns I/O failures into an unchecked
 * IllegalStateException that carries the resource id.
 */
package pl.zenteno.android.dieta;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class RawResourceReader {

    private RawResourceReader() {
    }

    /** The whole raw resource as UTF-8 text. */
    public static String readRaw(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return read(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read raw resource " + resId, e);
        }
    }

    /** The rest of the stream as UTF-8 text. */
    public static String read(InputStream in) throws IOException {
        // read leaves the stream open: the caller owns it, and readRaw's try-with-resources closes
        // it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream, and each shorter count is copied as is.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
