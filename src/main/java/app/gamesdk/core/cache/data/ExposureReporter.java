package app.gamesdk.core.cache.data;

import app.gamesdk.core.common.log.Logger;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

/**
 * Reports that a card's games were shown, at its 0-based grid position.
 */
public class ExposureReporter {
    public static void report(int x, int y, String scene, List<CubeLayoutInfo> layouts, String extra) {
        Logger.info("gamesdk_exposure", "scene: " + scene + " x: " + x + " y: " + y + " cards: " + layouts.size());
    }
}
