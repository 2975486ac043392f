// Stand-in for the WinLib ad SDK's Setting, which can't be had here: one ad request (ad type,
// placement id and the app's listener, of either kind), with a random uuid and no user id.
package com.pw.us;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.UUID;

public class Setting {
    private final int adType;
    private final String placementId;
    private final IAdListener adListener;
    private final IRewardAdListener rewardAdListener;
    private final String uuid = UUID.randomUUID().toString();
    private ViewGroup adViewGroup;

    public Setting(Activity activity, int adType, String placementId, IAdListener listener) {
        this.adType = adType;
        this.placementId = placementId;
        this.adListener = listener;
        this.rewardAdListener = null;
    }

    public Setting(Activity activity, int adType, String placementId, IRewardAdListener listener) {
        this.adType = adType;
        this.placementId = placementId;
        this.adListener = null;
        this.rewardAdListener = listener;
    }

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserId() {
        return null;
    }

    public IAdListener getAdListener() {
        return adListener;
    }

    public IRewardAdListener getIRewardAdListener() {
        return rewardAdListener;
    }

    public void setAdViewGroup(ViewGroup group) {
        this.adViewGroup = group;
    }
}
