/*
 * Lets outside code claim URIs before normal routing. Matchers are grouped by scheme plus host;
 * UriRouter.dispatch calls matches first and skips its own handlers when any matcher in the URI's
 * group returns true. Every method locks on the class, so register, unregister and matches never
 * overlap.
 */
package app.gamesdk.core;

import app.gamesdk.core.util.CollectionUtils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UriListenerRegistry {
    // Keyed by scheme + host
    public static Map<String, List<UriMatcher>> listeners = new HashMap();

    /**
     * The key is built by plain concatenation, the same way matches builds it, so a null host
     * becomes the text "null" in both places.
     */
    public static synchronized void register(String scheme, String host, UriMatcher m) {
        synchronized (UriListenerRegistry.class) {
            String k = scheme + host;
            List<UriMatcher> matchers = listeners.get(k);
            if (matchers == null) {
                matchers = new ArrayList<>();
                listeners.put(k, matchers);
            }
            // Duplicate registration under the same key is ignored, compared with equals.
            if (!matchers.contains(m)) {
                matchers.add(m);
            }
        }
    }

    /**
     * Stops after removing the matcher from the first group found to contain it. A matcher
     * registered under several keys stays in the others.
     */
    public static synchronized void unregister(UriMatcher m) {
        synchronized (UriListenerRegistry.class) {
            for (Map.Entry<String, List<UriMatcher>> ent : listeners.entrySet()) {
                List<UriMatcher> matcher = ent.getValue();
                if (matcher != null && matcher.contains(m)) {
                    matcher.remove(m);
                    return;
                }
            }
        }
    }

    /**
     * Returns true as soon as one matcher accepts the URI; later matchers are not consulted. A key
     * with no group, or an empty group, gives false.
     */
    public static synchronized boolean matches(Uri u) {
        boolean matched;
        synchronized (UriListenerRegistry.class) {
            String scheme = u.getScheme();
            List<UriMatcher> matchers = listeners.get(scheme + u.getHost());
            matched = false;
            if (CollectionUtils.isNotEmpty(matchers)) {
                Iterator<UriMatcher> it = matchers.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().matches(u)) {
                        matched = true;
                        break;
                    }
                }
            }
        }
        return matched;
    }
}
