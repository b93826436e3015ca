/*
 * Drains an InputStream into a byte array.
 */
package com.nearme.note.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class IOTools {

    /** Reads the stream to its end, bufferSize bytes at a time. */
    public static byte[] readContent(InputStream in, int bufferSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // bufferSize must be positive, because a zero-length buffer makes read return 0 instead of
        // -1 and the loop never ends. The stream is left open for the caller to close.
        byte[] buffer = new byte[bufferSize];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
