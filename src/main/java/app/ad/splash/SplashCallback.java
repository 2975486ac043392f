package app.ad.splash;

public interface SplashCallback {
    void onAdViewed(); // 当广告展示时调用
    void onAdClicked(); // 当广告被点击时调用
    void onAdClose(CloseReason reason, String message); // 当Splash关闭时调用
    /**
     * Why the splash closed; OTHER covers any reason not listed.
     */
    enum CloseReason{
        SKIP, // 跳过按钮点击
        TIME_OVER, // 广告时间结束
        ERROR, // 错误
        OTHER // 其他
    }
}
