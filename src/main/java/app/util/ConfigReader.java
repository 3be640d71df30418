/*
 * Loads the bundled config as one UTF-8 string, from a named asset or from the raw resource, both
 * through the same stream copy.
 */
package app.util;

import android.content.Context;

import com.block.puzzle.secret.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the bundled config: the asset, or its copy among the raw resources.
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static String readAsset(Context context, String fileName) throws IOException {
        // try-with-resources closes the stream even when reading fails; the IOException goes to
        // the caller.
        try (InputStream in = context.getAssets().open(fileName)) {
            return read(in);
        }
    }

    public static String readRaw(Context context) throws IOException {
        try (InputStream in = context.getResources().openRawResource(R.raw.nf_config)) {
            return read(in);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at the end of the stream, so the loop copies every chunk, however
        // many 4096-byte reads that takes.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Decoding all the bytes at once keeps a multi-byte character that was split across two
        // reads intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
