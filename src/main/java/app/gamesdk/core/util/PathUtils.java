/*
 * Makes a path end with the platform's file separator, adding one only when it is missing.
 */
package app.gamesdk.core.util;

import java.io.File;

public class PathUtils {
    public static String addSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
