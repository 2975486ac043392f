package com.synolix.weather.common;

import com.google.gson.annotations.SerializedName;

/**
 * The current user (a guest or a signed-in account) as the backend's guestlogin and userinfo
 * calls return it. Parsed with Gson; the same JSON is cached under MMKV_USER_INFO.
 */
public final class UserInfo {

    @SerializedName("userId")
    public String userId;
    @SerializedName("token")
    public String token;
    @SerializedName("coins")
    public int coins;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("userName")
    public String userName;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("inviteCode")
    public String inviteCode;
    @SerializedName("phone")
    public String phone;
    @SerializedName("wechatId")
    public String wechatId;
    /**
     * 0 while today's check-in is still open, 1 once it is done.
     */
    @SerializedName("dailyCheckStatus")
    public int dailyCheckStatus;
    /**
     * 1 once today's check-in reward has been doubled.
     */
    @SerializedName("doubleDailyCheckStatus")
    public int doubleDailyCheckStatus;

    public final String getUserId() {
        return this.userId;
    }

    public final String getToken() {
        return this.token;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getInviteCode() {
        return this.inviteCode;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getWechatId() {
        return this.wechatId;
    }

    public final int getDailyCheckStatus() {
        return this.dailyCheckStatus;
    }

    public final void setDailyCheckStatus(int status) {
        this.dailyCheckStatus = status;
    }

    public final void setDoubleDailyCheckStatus(int status) {
        this.doubleDailyCheckStatus = status;
    }
}
