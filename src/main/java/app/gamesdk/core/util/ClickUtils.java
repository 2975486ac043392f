package app.gamesdk.core.util;

import app.gamesdk.core.common.log.Logger;

import com.cmcm.cmgame.H5GameActivity;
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

    /** Opens the game's page on the platform, which reports the play time when the player leaves it. */
    public static void startGame(GameInfo gameInfo, String from) {
        Logger.info("gamesdk_start", "start game: " + gameInfo.getGameId() + " from: " + from);
        H5GameActivity.show(SdkInfo.getContext(), gameInfo);
    }
}
