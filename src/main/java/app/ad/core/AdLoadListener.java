/*
 * Receives a loaded ad, or a placement id and a message on failure.
 */
package app.ad.core;

/**
 * 获取广告监听
 */
public interface AdLoadListener {

    void onSucceed(Ad ad);

    void onFailed(String adPlacement, String message);

}
