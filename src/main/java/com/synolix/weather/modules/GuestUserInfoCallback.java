/*
 * Handles the reply to a guest profile request. It stores the parsed UserInfo in UserSession and
 * copies its coins into the session points.
 */
package com.synolix.weather.modules;

import app.network.api.JsonApiCallback;
import app.ads.UserSession;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.synolix.weather.common.UserInfo;

public final class GuestUserInfoCallback extends JsonApiCallback {
    public GuestUserInfoCallback(String str) {
        super(str);
    }

    @Override
    @SuppressLint({""})
    public void onResponseSucceed(Object obj) {
        UserSession.INSTANCE.setUserInfo(new Gson().fromJson(obj.toString(), UserInfo.class));
        // Points are updated only when parsing yields a non-null UserInfo.
        if (UserSession.INSTANCE.getUserInfo() != null) {
            UserSession instance = UserSession.INSTANCE;
            UserInfo userInfo = instance.getUserInfo();
            instance.setPoints(userInfo.getCoins());
        }
    }
}
