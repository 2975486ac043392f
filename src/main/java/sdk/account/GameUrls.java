package sdk.account;

import app.gamesdk.core.util.SdkInfo;

/**
 * BASE_URL is fixed when the class loads, so a later change to the test environment has no effect
 * on it.
 */
public class GameUrls {
    public static final String BASE_URL = SdkInfo.isTestEnv() ? "http://minigame-test.example" : SdkInfo.getBaseUrl();

    public static String getTokenUrl() {
        return "https://pay.example" + "/v1/thirdgame/getToken";
    }
}
