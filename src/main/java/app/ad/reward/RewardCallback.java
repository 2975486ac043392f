package app.ad.reward;

/**
 * Show-time events; onRewardVerify, not onVideoComplete, signals that the reward condition is met.
 */
public interface RewardCallback {
    void onAdViewed(); //广告展示
    void onAdClicked(); //广告点击
    void onAdClose(); //广告关闭
    void onVideoComplete(); //广告播放完成
    void onRewardVerify(); //激励视频达到发放条件
    void onAdFailed(String message); //广告错误
}
