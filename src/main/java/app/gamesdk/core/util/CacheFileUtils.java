/*
 * Reads and writes one cache file whole, as UTF-8 text. readFile gives null for an empty path, a
 * missing file or an I/O error. writeFile silently drops the content on an empty path or an error.
 */
package app.gamesdk.core.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file text cache under the app's cache directory. Read and write failures count as no
 * cache.
 */
public class CacheFileUtils {
    public static File getCacheDir(Context context) {
        // A null context gives a null directory, which callers must check before building a path.
        return context != null ? context.getCacheDir() : null;
    }

    public static String readFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream and doesn't return 0 for a non-empty buffer, so the
            // loop ends only at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(String path, String content) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // FileOutputStream truncates an existing file, so each write replaces the whole content
        // rather than appending.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // left uncached
        }
    }
}
