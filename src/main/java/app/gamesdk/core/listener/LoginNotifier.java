/*
 * Collects login-change callbacks in a static list. register is synchronized on the class, so
 * concurrent registrations don't interleave.
 */
package app.gamesdk.core.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the callbacks registered for login changes.
 */
public class LoginNotifier {
    public static final List<Callback> callbacks = new ArrayList<>();

    public interface Callback {
    }

    public static synchronized void register(Callback callback) {
        callbacks.add(callback);
    }
}
