package app.gamesdk.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import sdk.account.AccountManager;
import sdk.account.NoOpCallback;

/**
 * The handlers of the game-centre URIs, by host (RouteTable). The platform's own screens (cube
 * tabs, lucky draw, vip, search) are not in this app, so their URIs are refused.
 */
public class RouteHandlers {
    /** cfgame://game?game_id=ID starts that game. */
    public static class GameHandler implements RouteHandler {
        @Override
        public boolean canHandle(Uri uri) {
            return !TextUtils.isEmpty(uri.getQueryParameter("game_id"));
        }

        @Override
        public void handle(Context context, Uri uri) {
            GameSdk.launchGameById(uri.getQueryParameter("game_id"));
        }
    }

    /** Logs the game account in when it is not. */
    public static class LoginHandler implements RouteHandler {
        @Override
        public boolean canHandle(Uri uri) {
            return true;
        }

        @Override
        public void handle(Context context, Uri uri) {
            AccountManager.getInstance().ensureLoggedIn(new NoOpCallback());
        }
    }

    /** Taken by the cards' own listeners (UriListenerRegistry) before it gets here. */
    public static class RefreshCardHandler implements RouteHandler {
        @Override
        public boolean canHandle(Uri uri) {
            return true;
        }

        @Override
        public void handle(Context context, Uri uri) {
        }
    }

    public static class RefusedHandler implements RouteHandler {
        @Override
        public boolean canHandle(Uri uri) {
            return false;
        }

        @Override
        public void handle(Context context, Uri uri) {
        }
    }

    public static class CubeHandler extends RefusedHandler {
    }

    public static class DefaultHandler extends RefusedHandler {
    }

    public static class LuckyDrawHandler extends RefusedHandler {
    }

    public static class VipHandler extends RefusedHandler {
    }

    public static class SearchHandler extends RefusedHandler {
    }
}
