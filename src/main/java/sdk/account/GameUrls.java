package sdk.account;

import app.gamesdk.core.util.SdkInfo;

/**
 * BASE_URL is fixed when the class loads, so a later change to the test environment has no effect
 * on it. Both hosts give way to the system property "weather.game.base" when it is set.
 */
public class GameUrls {
    public static final String BASE_URL = System.getProperty("weather.game.base", SdkInfo.isTestEnv() ? "http://minigame-test.example" : SdkInfo.getBaseUrl());

    public static String getTokenUrl() {
        return System.getProperty("weather.game.base", "https://pay.example") + "/v1/thirdgame/getToken";
    }
}
