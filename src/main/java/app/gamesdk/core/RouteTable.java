/*
 * Fixed lookup from a URI host name to the RouteHandler that serves it, filled once when the class
 * loads. UriRouter looks handlers up here by the host of each incoming URI.
 */
package app.gamesdk.core;

import java.util.HashMap;
import java.util.Map;

public class RouteTable {
    /**
     * The key is the URI host alone; scheme and path play no part in the lookup.
     */
    public static final Map<String, RouteHandler> handlers = new HashMap();

    static {
        put("game", new RouteHandlers.GameHandler());
        put("cube", new RouteHandlers.CubeHandler());
        put("", new RouteHandlers.DefaultHandler());
        put("login", new RouteHandlers.LoginHandler());
        put("lucky_draw", new RouteHandlers.LuckyDrawHandler());
        put("vip", new RouteHandlers.VipHandler());
        put("search", new RouteHandlers.SearchHandler());
        put("refresh_card", new RouteHandlers.RefreshCardHandler());
    }

    public static RouteHandler get(String key) {
        // Returns null for a host with no entry, which UriRouter turns into 404.
        return (RouteHandler) handlers.get(key);
    }

    /**
     * An existing key is replaced, so a later put for the same host overrides the built-in
     * handler.
     */
    public static void put(String key, RouteHandler handler) {
        handlers.put(key, handler);
    }
}
