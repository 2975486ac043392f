package app.ads.insert;

import android.view.View;

/**
 * Runtime data of a video coin-task ad: the session of one play and the ad's tracking urls.
 */
public final class AdRuntime {

    /**
     * One play of a video ad: the advertised app, the player's click state, the durations, and the
     * flags that keep once-per-session reports from repeating.
     */
    public static class AdSession {
        public final Params params = new Params();
        public final PlayState playState = new PlayState();
        public long videoDuration;
        public long endDuration;
        public boolean downloadReported;
        public boolean retainDownloadReported;
        public boolean playReported;
        public boolean bannerClicked;

        public Params getParams() {
            return params;
        }

        public PlayState getPlayState() {
            return playState;
        }

        /**
         * Milliseconds.
         */
        public long getVideoDuration() {
            return videoDuration;
        }

        /**
         * Milliseconds played when the end page showed.
         */
        public long getEndDuration() {
            return endDuration;
        }

        /**
         * The advertised app and the ad's id.
         */
        public static class Params {
            public String adId;
            public String appPkg;
            public String appName;
            public String appIcon;
            public String priority;

            public String getAdId() {
                return adId;
            }

            public String getAppPkg() {
                return appPkg;
            }

            public String getAppName() {
                return appName;
            }

            public String getAppIcon() {
                return appIcon;
            }

            public String getPriority() {
                return priority;
            }
        }

        /**
         * clickHandled is set once a click has been dealt with, so another path does not handle it
         * again.
         */
        public static class PlayState {
            public boolean clickHandled;
            private final PlayerEventListener playerEventListener = new PlayerEventListener(this);

            public PlayerEventListener getPlayerEventListener() {
                return playerEventListener;
            }
        }

        public static class PlayerEventListener {
            private final PlayState state;

            PlayerEventListener(PlayState state) {
                this.state = state;
            }

            public void notifyClick(View view, boolean handled) {
                state.clickHandled = handled;
            }
        }

        /**
         * Install of the advertised app.
         */
        public interface InstallListener {
            void onInstalled(String packageName, String filePath);

            void onProgress(int percent);

            void onOpened(String packageName, String filePath);
        }
    }

    /**
     * Urls and texts of a video ad.
     */
    public static class AdTrackingParams {
        public String clickUrl;
        public String downloadUrl;
        public String retainUrl;
        public String title;
        public String icon;
        public String extra;

        public String getClickUrl() {
            return clickUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getRetainUrl() {
            return retainUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getExtra() {
            return extra;
        }
    }
}
