/*
 * Endpoint URLs built once, when the interface is first initialized. Most are BASE_URL plus
 * "/xyx_sdk/user/..."; the ALT constants hold the same strings as their counterparts. STATS_URL
 * also gives way to the property but picks its default host by test environment, while
 * CHALLENGE_CONFIG_URL depends on the test environment only.
 */
package sdk.account;

import app.gamesdk.core.util.SdkInfo;

public interface ApiUrls {
    /**
     * The hosts are a setting: the system property "weather.game.base" (e.g. a stand-in server), else the code's host.
     */
    public static final String BASE_URL = System.getProperty("weather.game.base", SdkInfo.getBaseUrl());
    /**
     * Values are fixed at initialization, so SdkInfo's base URL must be set before first access.
     * An empty base yields "/xyx_sdk/...", and a null base yields "null/xyx_sdk/..."; neither
     * passes AccountManager's http/https check.
     */
    public static final String SEND_VERIFY_CODE_URL = BASE_URL + "/xyx_sdk" + "/user/send_verify_code";
    public static final String CHECK_MOBILE_URL = BASE_URL + "/xyx_sdk" + "/user/check_mobile";
    public static final String LOGIN_URL = BASE_URL + "/xyx_sdk" + "/user/login";
    public static final String BIND_URL = BASE_URL + "/xyx_sdk" + "/user/bind";
    public static final String TOURIST_LOGIN_URL = BASE_URL + "/xyx_sdk" + "/user/tourist_login";
    public static final String REFRESH_TOKEN_URL = BASE_URL + "/xyx_sdk" + "/user/refresh_token";
    public static final String AUTH_LOGIN_URL = BASE_URL + "/xyx_sdk" + "/user/auth_login";

    public static final String CHECK_MOBILE_ALT_URL = BASE_URL + "/xyx_sdk" + "/user/check_mobile";
    public static final String SEND_VERIFY_CODE_ALT_URL = BASE_URL + "/xyx_sdk" + "/user/send_verify_code";
    public static final String BIND_ALT_URL = BASE_URL + "/xyx_sdk" + "/user/bind";
    public static final String LOGIN_ALT_URL = BASE_URL + "/xyx_sdk" + "/user/login";
    public static final String STATS_URL = System.getProperty("weather.game.base", SdkInfo.isTestEnv() ? "http://task-test.example" : "https://task.example") + "/aixtask" + "/get_stats";
    public static final String CHALLENGE_CONFIG_URL = SdkInfo.isTestEnv() ? "https://config.example/testconfig/challenge_config/game_challenge.json" : "https://config.example/h5config/challenge_config/game_challenge.json";
}
