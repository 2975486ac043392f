package app.ad.express;

/**
 * 广告加载监听回调接口.
 */
public interface AdLoadListener {

    /**
     * 广告加载成功了.
     */
    void onSucceed(final BaseAd ad);

    /**
     * 广告加载失败了.
     */
    void onFailed(String vender, String error);
}
