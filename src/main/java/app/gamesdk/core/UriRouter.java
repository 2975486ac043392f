/*
 * Routes URIs with the scheme cfgame or cfaction to the handler that RouteTable holds for the
 * URI's host. dispatch gives UriListenerRegistry's matchers the first chance, then falls back to
 * handle, which returns an int status: 700 claimed by a listener, 800 wrong scheme or empty
 * string, 404 no host or no handler, 801 handler declined, 200 handled. canHandle runs the same
 * checks without dispatching.
 */
package app.gamesdk.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class UriRouter {
    public static boolean canHandle(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (isForeignScheme(uri.getScheme())) {
            return false;
        }
        String type = uri.getHost();
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        RouteHandler handler = RouteTable.get(type);
        return handler != null && handler.canHandle(uri);
    }

    public static boolean canHandleString(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        return canHandle(Uri.parse(uriString));
    }

    /**
     * A listener that claims the URI pre-empts the handler, and the URI is then not reported
     * either.
     */
    public static int dispatch(Context context, Uri uri) {
        if (UriListenerRegistry.matches(uri)) {
            return 700;
        }
        return handle(context, uri);
    }

    public static int dispatchString(Context context, String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return 800;
        }
        return dispatch(context, Uri.parse(uriString));
    }

    /**
     * Does not consult listeners, so calling it directly bypasses UriListenerRegistry.
     */
    public static int handle(Context context, Uri uri) {
        if (isForeignScheme(uri.getScheme())) {
            return 800;
        }
        String type = uri.getHost();
        if (TextUtils.isEmpty(type)) {
            return 404;
        }
        RouteHandler handler = RouteTable.get(type);
        if (handler == null) {
            return 404;
        }
        if (!handler.canHandle(uri)) {
            return 801;
        }
        // Reporting happens only after every check has passed and before the handler runs, so
        // declined URIs are never reported.
        reportUri(uri);
        handler.handle(context, uri);
        return 200;
    }

    /**
     * Only the two exact lowercase schemes pass; a null scheme counts as foreign.
     */
    public static boolean isForeignScheme(String scheme) {
        return !"cfgame".equals(scheme) && !"cfaction".equals(scheme);
    }

    public static void reportUri(Uri uri) {
        UriReport.Reporter.getInstance().report(uri);
    }
}
