/*
 * Mutable holder of the game SDK's start-up values: identity and server strings, two small typed
 * groups, untyped Object slots for the other option groups, and two ints. Every field is public,
 * so the accessors are optional. Several fields, such as appKey, channel and the Object slots,
 * have getters but no setters, and are filled by assigning the field. No setter validates or
 * copies what it gets. SdkConfigHolder.apply keeps this same instance, so a change made to it
 * afterwards is seen through the holder.
 */
package sdk.game.core.data;

/**
 * What the host app starts the game SDK with (GameSdk.init): app id and key, the platform's host,
 * channel and option groups.
 */
public class AppConfig {
    public String appId;
    public String appKey;
    public String baseUrl;
    public String channel;
    /**
     * Stays null until setUserInfo or a direct assignment.
     */
    public UserInfo userInfo;
    public ExtraOptions extraOptions;
    public GameListOptions gameListOptions;
    public ScreenOptions screenOptions;
    /**
     * Typed only as Object, so readers of getAdConfig and the getters below must cast to the real
     * type.
     */
    public Object adConfig;
    public Object audioOptions;
    public Object gameListStyle;
    public Object loginOptions;
    public Object reportOptions;
    public Object rewardOptions;
    public Object shareOptions;
    public Object titleOptions;
    /**
     * Both ints are 0 until set; C assigns c and z assigns z.
     */
    public int c;
    public int z;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getChannel() {
        return channel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ExtraOptions getExtraOptions() {
        return extraOptions;
    }

    public void setExtraOptions(ExtraOptions extraOptions) {
        this.extraOptions = extraOptions;
    }

    public void setGameListOptions(GameListOptions gameListOptions) {
        this.gameListOptions = gameListOptions;
    }

    public void setScreenOptions(ScreenOptions screenOptions) {
        this.screenOptions = screenOptions;
    }

    public Object getAdConfig() {
        return adConfig;
    }

    public Object getAudioOptions() {
        return audioOptions;
    }

    public Object getGameListStyle() {
        return gameListStyle;
    }

    public Object getLoginOptions() {
        return loginOptions;
    }

    public Object getReportOptions() {
        return reportOptions;
    }

    public Object getRewardOptions() {
        return rewardOptions;
    }

    public Object getShareOptions() {
        return shareOptions;
    }

    public Object getTitleOptions() {
        return titleOptions;
    }

    /** Two numeric settings the host app passes (50 and 20); their names are not known. */
    public void C(int value) {
        c = value;
    }

    public void z(int value) {
        z = value;
    }

    public static class GameListOptions {
    }

    public static class ScreenOptions {
    }

    /** Five text settings the host app passes (all empty); their names are not known. */
    public static class UserInfo {
        /**
         * The class has these four fields. Each is set only by the method of the same name and is
         * null until then.
         */
        public String q;
        public String r;
        public String s;
        public String t;

        public void q(String value) {
            q = value;
        }

        public void r(String value) {
            r = value;
        }

        public void s(String value) {
            s = value;
        }

        public void t(String value) {
            t = value;
        }
    }

    /** Five text settings the host app passes (all empty); their names are not known. */
    public static class ExtraOptions {
        /**
         * Each field is null until its same-named method stores a value.
         */
        public String g;
        public String h;
        public String i;
        public String j;
        public String k;

        public void g(String value) {
            g = value;
        }

        public void h(String value) {
            h = value;
        }

        public void i(String value) {
            i = value;
        }

        public void j(String value) {
            j = value;
        }

        public void k(String value) {
            k = value;
        }
    }
}
