package com.synolix.weather.common;

/**
 * What the game pages hand to the bridge's feedbackFinish, as JSON: the action code and, for the
 * idiom page, the coin record index, the coins and the image to share.
 */
public final class LuckyCallbackInfo {
    public int index;
    public String code;
    public int coins;
    public String imgurl;

    public final int getIndex() {
        return this.index;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final String getImgUrl() {
        return this.imgurl;
    }
}
