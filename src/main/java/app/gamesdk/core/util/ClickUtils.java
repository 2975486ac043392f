package app.gamesdk.core.util;

import app.gamesdk.core.common.log.Logger;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

public class ClickUtils {
    public static long lastClickTime;

    /** True for a click within 500 ms of the previous one. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void reportClick(GameInfo gameInfo, String from) {
        Logger.info("gamesdk_click", "game clicked: " + gameInfo.getGameId() + " from: " + from);
    }

    /** The games themselves run on the platform, which this app does not have: the start is logged. */
    public static void startGame(GameInfo gameInfo, String from) {
        Logger.info("gamesdk_start", "start game: " + gameInfo.getGameId() + " " + gameInfo.getName());
    }
}
