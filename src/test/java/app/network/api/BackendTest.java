package app.network.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.main.wechat.WxCallbackRouter;
import app.notification.NotificationHelper;
import app.ads.UserSession;
import backend.BackendServer;

import com.google.gson.Gson;
import com.synolix.weather.common.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on a free port and points the app's Retrofit holder at it. */
public abstract class BackendTest {
    protected BackendServer server;
    /** The signed-in caller's token, sent by {@link #call(String)}. */
    protected String token;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        // A test under the app's own application leaves its notification helper on EventBus.
        if (EventBus.getDefault().isRegistered(NotificationHelper.INSTANCE)) {
            EventBus.getDefault().unregister(NotificationHelper.INSTANCE);
        }
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        WxCallbackRouter.INSTANCE.api = null;
        server.stop();
    }

    /** A GET on the stand-in as the caller of {@link #token} (none while it is null): the whole answer. */
    protected JSONObject call(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        if (token != null) c.setRequestProperty("Authorization", token);
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The caller's balance in the stand-in's ledger. */
    protected long serverCoins() throws Exception {
        return call("/auth/oauthdetails/mm/userinfo?token=" + token).getJSONObject("data").getLong("coins");
    }

    /** WeChat isn't installed here: the requests the app hands to the WeChat SDK, which takes them all. */
    protected static List<BaseReq> weChatRequests() {
        List<BaseReq> sent = new CopyOnWriteArrayList<>();
        WxCallbackRouter.INSTANCE.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0]));
        return sent;
    }

    /** Logs in as the guest of this device through the app's AccountApi and keeps the session, as the splash screen does. */
    protected static UserInfo signInAsGuest(String deviceId) {
        List<Object> got = new ArrayList<>();
        ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class).createGuestInfo("", deviceId).enqueue(new JsonApiCallback("guest") {
            @Override
            public void onResponseSucceed(Object data) {
                got.add(data);
            }
        });
        idleUntil(() -> !got.isEmpty());
        UserInfo info = new Gson().fromJson(got.get(0).toString(), UserInfo.class);
        UserSession.INSTANCE.setUserInfo(info);
        UserSession.INSTANCE.setToken(info.token);
        return info;
    }

    /** Runs the main looper until the callback has run (Retrofit answers on the main thread). */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no callback within 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
