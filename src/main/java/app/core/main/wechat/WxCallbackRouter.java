package app.core.main.wechat;

import android.app.Activity;

import com.google.gson.Gson;
import com.synolix.weather.common.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import app.ads.UserSession;
import app.core.main.modules.events.WxBindSuccessEvent;
import app.core.main.modules.events.WxLoginSuccessEvent;
import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.network.api.LoginApi;
import app.weather.core.model.event.LoginEvent;

/**
 * The app's WeChat link. Holds the IWXAPI (for sharing and authorisation) and starts WeChat
 * authorisation for a login or for binding WeChat to the current account. WeChat's answers come
 * back through IWXAPI.handleIntent(intent, WxCallbackRouter.INSTANCE) in the wxapi entry activity:
 * the auth code goes to the backend, the returned user replaces the session's, and the screens
 * waiting for it hear WxLoginSuccessEvent and LoginEvent, or WxBindSuccessEvent.
 */
public final class WxCallbackRouter implements IWXAPIEventHandler {

    public static final WxCallbackRouter INSTANCE = new WxCallbackRouter();

    /**
     * The app's WeChat AppID, which is not in the sources.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public IWXAPI api;
    /**
     * Whether the pending authorisation binds WeChat to the account rather than logging in.
     */
    public boolean binding;

    /**
     * Created and registered with WeChat on first use.
     */
    public IWXAPI getApi(Activity activity) {
        if (this.api == null) {
            this.api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID, true);
            this.api.registerApp(APP_ID);
        }
        return this.api;
    }

    /**
     * Logs in with WeChat; the current guest becomes (or merges into) the WeChat account.
     */
    public void startWechatAuth(Activity activity) {
        this.binding = false;
        sendAuth(activity);
    }

    /**
     * Binds WeChat to the signed-in account.
     */
    public void startWechatBind(Activity activity) {
        this.binding = true;
        sendAuth(activity);
    }

    private void sendAuth(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        getApi(activity).sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Only a granted authorisation is acted on; a cancelled or denied one, and share results,
     * change nothing.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        LoginApi loginApi = ApiClient.RetrofitProvider.getRetrofit().create(LoginApi.class);
        if (this.binding) {
            loginApi.bindWx("", UserSession.INSTANCE.getToken(), code).enqueue(new JsonApiCallback("bindWx") {
                @Override
                public void onResponseSucceed(Object data) {
                    saveUser(data);
                    EventBus.getDefault().post(new WxBindSuccessEvent());
                }
            });
        } else {
            loginApi.wxLogin("", UserSession.INSTANCE.getToken(), code).enqueue(new JsonApiCallback("wxLogin") {
                @Override
                public void onResponseSucceed(Object data) {
                    saveUser(data);
                    UserSession.INSTANCE.setLoginStatus(1);
                    EventBus.getDefault().post(new WxLoginSuccessEvent());
                    EventBus.getDefault().post(new LoginEvent());
                }
            });
        }
    }

    /**
     * Keeps the returned user as SplashActivity does: in the session, its token, and the cached
     * JSON.
     */
    private void saveUser(Object data) {
        UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
        UserSession.INSTANCE.setUserInfo(userInfo);
        if (userInfo.getToken() != null && userInfo.getToken().length() > 0) {
            UserSession.INSTANCE.setToken(userInfo.getToken());
        }
        MMKV.defaultMMKV().putString("MMKV_USER_INFO", data.toString());
    }
}
