// Stand-in for Meituan Walle's WalleChannelReader (com.meituan.android.walle), the reader of the
// distribution channel written into the installed APK; the artifact isn't served by a registry.
// This one reads the channel from a META-INF entry of the installed APK
// (context.getApplicationInfo().sourceDir opened as a zip):
//   META-INF/channel            -> its text, trimmed
//   META-INF/channel_<name>     -> <name>
// and answers null when there is none or the APK can't be read.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class WalleChannelReader {
    private static final String ENTRY = "META-INF/channel";
    private static final String PREFIX = "META-INF/channel_";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(info.sourceDir)) {
            ZipEntry entry = apk.getEntry(ENTRY);
            if (entry != null && !entry.isDirectory()) {
                String text = read(apk, entry).trim();
                if (!text.isEmpty()) {
                    return text;
                }
            }
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()
                        && name.indexOf('/', PREFIX.length()) < 0) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static String read(ZipFile apk, ZipEntry entry) throws IOException {
        try (InputStream in = apk.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0 && out.size() < 4096) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
