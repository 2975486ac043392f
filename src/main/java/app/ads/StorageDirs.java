/*
 * Works out the app's storage paths under a "walkMoney" root and creates them on disk. The root
 * sits on external storage when it is mounted and in the app cache directory otherwise. The paths
 * live in shared static fields: the Context constructor fills in the cache root and recomputes
 * them, and createDirs then makes the folders.
 */
package app.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;


public class StorageDirs {

    /**
     * Static initialisers run in text order, so this field and internalRoot are assigned before
     * the static block and the path fields below call getRootDir.
     */
    public static String externalRoot = Environment.getExternalStorageDirectory()
            .getPath();
    public static String internalRoot = null;

    static {
        // 这些路径只计算，不保存
        String iepDir = getRootDir() + "/iep/";
        String apkDir = getRootDir() + "/apk";
        String picturesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";
        getRootDir();
    }

    /**
     * Set when the class loads, and recomputed by the constructor once internalRoot is set.
     */
    public static String voiceDir = getRootDir() + "/voice";
    public static String videoDir = getRootDir() + "/video";

    public static String courseCacheDir = getRootDir() + "/.course_cache";


    public StorageDirs(Context context) {
        internalRoot = context.getCacheDir().getPath();
        voiceDir = getRootDir() + "/voice";
        videoDir = getRootDir() + "/video";
        courseCacheDir = getRootDir() + "/.course_cache";
    }

    public static Typeface getDinTypeface(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "fonts/din1451.ttf");
    }

    /**
     * Checks the mount state on every call, so a path fixed earlier can point at the other root
     * after the state changes.
     */
    public static String getRootDir() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return externalRoot + "/walkMoney";
        else
            return internalRoot + "/walkMoney";
    }

    /**
     * mkdir makes one level only, so the root is created before its subfolders. The returned path
     * is the cache folder, which is kept in no field.
     */
    public String createDirs() {
        String rootDir = getRootDir();
        File rootDirFile = new File(rootDir);
        if (!rootDirFile.exists()) {
            rootDirFile.mkdir();
        }
        File voiceDir = new File(StorageDirs.voiceDir);
        if (!voiceDir.exists()) {
            voiceDir.mkdir();
        }
        File videoDir = new File(StorageDirs.videoDir);
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }
        File courseCacheDir = new File(StorageDirs.courseCacheDir);
        if (!courseCacheDir.exists()) {
            courseCacheDir.mkdir();
        }
        String cacheDir = rootDir + "/cache";
        File cacheDirDir = new File(cacheDir);
        if (!cacheDirDir.exists()) {
            cacheDirDir.mkdir();
        }
        return cacheDir;
    }
}
