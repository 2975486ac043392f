package com.synolix.weather.modules.me;

import app.ads.UserSession;
import app.network.api.AccountApi;
import app.network.api.ApiClient;
import app.network.api.BackendTest;
import app.network.api.JsonApiCallback;
import app.network.api.LoginApi;

import com.google.gson.Gson;
import com.synolix.weather.common.UserInfo;

import org.json.JSONObject;
import org.junit.Before;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** BackendTest with a guest signed in as the splash screen signs one in: token, user info and coins in the session. */
public abstract class SignedInTest extends BackendTest {

    @Before
    public void signIn() {
        JSONObject info = call(api(AccountApi.class).createGuestInfo("", "me-area-device"));
        keep(info);
        token = info.optString("token");
    }

    protected static <T> T api(Class<T> type) {
        return ApiClient.RetrofitProvider.getRetrofit().create(type);
    }

    /** Enqueues a call the way the app does and waits for its data. */
    protected static JSONObject call(retrofit2.Call<okhttp3.ResponseBody> call) {
        List<Object> seen = new ArrayList<>();
        call.enqueue(new JsonApiCallback("test") {
            @Override
            public void onResponseSucceed(Object data) {
                seen.add(data);
            }

            @Override
            public void onErrorMsg(String msg, int code) {
                seen.add(new AssertionError(code + " " + msg));
            }
        });
        idleUntil(() -> !seen.isEmpty());
        if (seen.get(0) instanceof AssertionError) throw (AssertionError) seen.get(0);
        return (JSONObject) seen.get(0);
    }

    protected static void keep(JSONObject info) {
        UserSession.INSTANCE.setUserInfo(new Gson().fromJson(info.toString(), UserInfo.class));
        UserSession.INSTANCE.setToken(info.optString("token"));
        UserSession.INSTANCE.setPoints(info.optInt("coins"));
    }

    /** Binds WeChat and a phone number through LoginApi, as the WeChat and SMS screens do. */
    protected void bindWeChatAndPhone() {
        LoginApi login = api(LoginApi.class);
        call(login.bindWx(UserSession.INSTANCE.getAuthorization(), token, "wx-code-1"));
        String code = call(login.sendSmsCode("13800000001")).optString("smscode");
        keep(call(login.bindMobile(UserSession.INSTANCE.getAuthorization(), "13800000001", code, token)));
    }

    /** The stand-in's user earns coins (there is no call that grants thousands at once). */
    protected void credit(long coins) {
        try {
            Field stateField = server.getClass().getDeclaredField("state");
            stateField.setAccessible(true);
            Object state = stateField.get(server);
            Method find = state.getClass().getDeclaredMethod("find", String.class);
            find.setAccessible(true);
            Object user = find.invoke(state, token);
            Method add = state.getClass().getDeclaredMethod("add", user.getClass(), long.class, String.class);
            add.setAccessible(true);
            add.invoke(state, user, coins, "test");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
