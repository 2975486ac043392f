/*
 * Builds JSON request parameters from SDK, device and account state. buildRequestParams returns
 * the full set, including restore payload, access key and layout payload. buildPayload returns a
 * smaller set with the uid prefixed by the app id. If a JSONException occurs, filling stops and
 * the partly filled object is still returned.
 */
package sdk.account;

import app.gamesdk.core.util.DeviceInfo;
import app.gamesdk.core.util.HashUtils;
import app.gamesdk.core.util.SdkInfo;
import app.gamesdk.core.util.VersionUtils;

import android.content.Context;
import android.util.Log;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamBuilder {
    public JSONObject buildRequestParams() {
        JSONObject jSONObject = new JSONObject();
        Context context = SdkInfo.getContext();
        try {
            jSONObject.put("app_id", SdkInfo.getAppId());
            jSONObject.put("device_id", DeviceInfo.getDeviceId(context));
            jSONObject.put("client_ver", Integer.toString(VersionUtils.getVersionCode(context)));
            jSONObject.put("client_cn", "");
            jSONObject.put("client_iid", SdkInfo.getInstallId());
            jSONObject.put("token", AccountManager.getInstance().getToken());
            // The uid comes from SdkInfo, not AccountManager.getUid.
            jSONObject.put("uid", Long.toString(SdkInfo.getUid()));
            jSONObject.put("restore_payload", AccountManager.getInstance().getRestorePayload());
            // Current Unix time in seconds as a decimal string.
            jSONObject.put("echo_token", Long.toString((long) (System.currentTimeMillis() / 1000)));
            jSONObject.put("access_key", "YOUR_ACCESS_KEY");
            jSONObject.put("request_id", generateRequestId());
            jSONObject.put("payload", getLayoutPayload());
            jSONObject.put("sdk_ver", SdkInfo.getSdkVersion());
        } catch (JSONException e) {
            Log.e("CommonParamBuilder", "build ", e);
        }
        return jSONObject;
    }

    public final String getLayoutPayload() {
        // Returns "" when no layout payload was stored.
        return HashUtils.getString("sp_layout_payload", "");
    }

    public JSONObject buildPayload() {
        JSONObject jSONObject = new JSONObject();
        Context context = SdkInfo.getContext();
        try {
            jSONObject.put("app_id", SdkInfo.getAppId());
            jSONObject.put("device_id", DeviceInfo.getDeviceId(context));
            jSONObject.put("client_ver", Integer.toString(VersionUtils.getVersionCode(context)));
            jSONObject.put("client_cn", "");
            jSONObject.put("client_iid", SdkInfo.getInstallId());
            jSONObject.put("token", AccountManager.getInstance().getToken());
            // Joins app id and uid with a colon; for example, app id "a1" and uid 42 give "a1:42".
            jSONObject.put("uid", SdkInfo.getAppId() + ":" + SdkInfo.getUid());
            jSONObject.put("echo_token", Long.toString((long) (System.currentTimeMillis() / 1000)));
            jSONObject.put("request_id", generateRequestId());
        } catch (JSONException e) {
            Log.e("CommonParamBuilder", "getPayload ", e);
        }
        return jSONObject;
    }

    public final String generateRequestId() {
        // Millisecond time in hex, a hyphen, then a random non-negative int below
        // Integer.MAX_VALUE in hex; for example, time 255 and random 10 give "ff-a".
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }
}
