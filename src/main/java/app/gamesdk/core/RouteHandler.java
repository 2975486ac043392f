/*
 * One URI route. UriRouter asks canHandle first and calls handle only if it returns true.
 */
package app.gamesdk.core;

import android.content.Context;
import android.net.Uri;

public interface RouteHandler {
    boolean canHandle(Uri uri);

    void handle(Context context, Uri uri);
}
