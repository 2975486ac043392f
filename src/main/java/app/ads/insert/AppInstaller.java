package app.ads.insert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Installs the app a coin-task ad advertises and tells the listener once it is installed.
 */
public final class AppInstaller {

    /**
     * Opens the ad's url, from which the system downloads and installs the app, and watches for
     * the next app installed.
     */
    public static void install(Context context, String url, AdRuntime.AdTrackingParams params, String filePath,
                               AdRuntime.AdSession.InstallListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        watchInstall(context, null, filePath, null, listener);
    }

    /**
     * Calls listener.onInstalled once the package is added (any package when packageName is null),
     * then stops watching.
     */
    public static void watchInstall(Context context, String packageName, String filePath, String appName,
                                    AdRuntime.AdSession.InstallListener listener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String added = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
                if (packageName != null && !packageName.equals(added)) {
                    return;
                }
                receiverContext.getApplicationContext().unregisterReceiver(this);
                listener.onInstalled(added, filePath);
            }
        }, filter);
    }
}
