/*
 * Test that decides whether a registered listener claims a given URI.
 */
package app.gamesdk.core;

import android.net.Uri;

public interface UriMatcher {
    boolean matches(Uri uri);
}
