package app.moneysdk;

import app.moneysdk.callback.MoneyCallback;

import android.app.Application;
import android.content.ContentValues;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The game SDK's report client (one per process, so all static): set up once with the device's
 * values, then later values (the layout payload) are submitted on top of them. The report server
 * is not reached from here: what would be sent is logged.
 */
public class MoneySdkClient {
    public static boolean logEnabled;
    public static boolean debugMode;
    public static String serverUrl;
    public static byte[] config;
    public static Application application;
    public static String channel;
    public static int version;
    public static MoneyCallback callback;
    public static final ContentValues values = new ContentValues();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /** Reads the report configuration and closes the stream. */
    public static void setConfig(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config = out.toByteArray();
        } catch (IOException e) {
            config = new byte[0];
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Application app, String name, ContentValues initial, int ver, MoneyCallback cb) {
        application = app;
        channel = name;
        version = ver;
        callback = cb;
        values.putAll(initial);
        Log.i("MoneySdkClient", "init " + name + " " + ver + " -> " + serverUrl + ": " + values);
    }

    public static synchronized void submit(ContentValues more) {
        values.putAll(more);
        Log.i("MoneySdkClient", "submit -> " + serverUrl + ": " + more);
    }
}
