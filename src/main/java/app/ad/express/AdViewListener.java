package app.ad.express;

/**
 * 广告监听回调接口.
 */
public interface AdViewListener {

    /**
     * 广告获得了展示.
     */
    void onAdViewed();

    /**
     * 广告获得了点击.
     */
    void onAdClicked();

    /**
     * 广告获取失败.
     */
    void onAdFailed(String vender);
}
