/*
 * Keeps one shared instance that holds the caller-set appId, secret and deviceId, sends ad events
 * to a remote service and passes the results to an AdTrackerListener. The report methods post
 * their work to mainHandler. The HTTP calls run asynchronously through OkHttp, and any reply that
 * reaches the listener is posted back to mainHandler, so listener methods run on that handler's
 * thread. Every request carries a sign value from SignUtils.sign, computed over appId, deviceId
 * and secret, plus the posid for ad events. Nothing in this class assigns appId, secret or
 * deviceId, so callers set them.
 */
package app.ad.tracker;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.ad.callback.AdTrackerListener;
import app.ad.sdk.util.SignUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTracker {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built object.
     */
    public volatile static AdTracker instance = null;
    public String appId;
    public String secret;
    /**
     * Raw body text of the last getPopShow reply. It stays null until a reply arrives and keeps
     * its old value when a request fails.
     */
    public String popShowResult;
    /**
     * Set to "yes" by reportAdClicked and never reset here.
     */
    public String clickStatus;
    /**
     * Bound to the Looper of the thread that runs the constructor, so the first getInstance call
     * has to come from a thread that has one.
     */
    public Handler mainHandler;
    /**
     * Optional. Each callback checks it for null when its posted task runs, not when the event is
     * reported.
     */
    public AdTrackerListener adListener;
    public int displayMode = 1;
    public String deviceId;
    public String fallbackValue;
    public HashMap<String, String> extraParams = new HashMap();
    public String token;

    public AdTracker() {
        new ArrayList();
        mainHandler = new Handler();
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from building two trackers.
     */
    public static AdTracker getInstance() {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * The report and then the onAdFinished callback both run on mainHandler's thread.
     * reportViewFinished only enqueues the request, so the callback does not wait for the server.
     */
    public void reportAdFinished(final HashMap<String, Object> params) {
        mainHandler.post(new Runnable() {
            public void run() {
                reportViewFinished(params);
                if (adListener != null)
                    adListener.onAdFinished();
            }
        });
    }
    /**
     * clickStatus is set at once on the caller's thread. The listener call and then the report run
     * later on mainHandler.
     */
    public void reportAdClicked(final HashMap<String, Object> params, final long time) {
        clickStatus = "yes";
        mainHandler.post(new Runnable() {
            public void run() {
                if (adListener != null)
                    adListener.onAdClickedAt(time);
                reportClick(params, time);
            }
        });
    }

    public String getSecret() {
        return secret;
    }

    /**
     * params must hold "posid" and "id". A missing "posid" throws NullPointerException before the
     * try block and so escapes, while a missing "id" is caught and only printed.
     */
    public void reportViewFinished(HashMap<String, Object> params) {
        String sign = SignUtils.sign(appId + params.get("posid").toString() + deviceId + secret);
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody body = new FormBody.Builder()
                    .add("appid", appId)
                    .add("deviceid", deviceId)
                    .add("sign", sign)
                    .add("adid", params.get("id").toString())
                    .add("posid", params.get("posid").toString())
                    .build();
            Request request = new Request.Builder().url("https://ad.adnetwork.example/Service/Ad/viewfinishad").post(body).build();
            // The reply is ignored: failures are dropped and successful responses are only closed
            // to free the connection.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportClick(HashMap<String, Object> params, long time) {
        String sign = SignUtils.sign(appId + params.get("posid").toString() + deviceId + secret);
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            // Defaults to "no" when params has no "click_error" key, and the same value fills both
            // click_error and click_error_now.
            String click_error = "no";
            if (params.containsKey("click_error")) {
                click_error = params.get("click_error").toString();
            }
            // time is sent as its decimal text, so 1500 becomes "1500".
            FormBody body = new FormBody.Builder()
                    .add("appid", appId)
                    .add("deviceid", deviceId)
                    .add("sign", sign)
                    .add("adid", params.get("id").toString())
                    .add("posid", params.get("posid").toString())
                    .add("click_error", click_error)
                    .add("click_error_now", click_error)
                    .add("time", time + "")
                    .build();
            Request request = new Request.Builder().url("https://ad.adnetwork.example/Service/Ad/postad").post(body).build();
            // Network failures are dropped, so the listener hears about a click's outcome only
            // through a parsed server reply.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseText = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        // An "error" result wins over fee. If "result" is missing, or "fee" is
                        // missing on a non-error reply, getString throws JSONException, which is
                        // caught below, and the listener hears nothing.
                        if (jsonObject.getString("result").equals("error")) {
                            final String error = jsonObject.getString("error");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adListener != null)
                                        adListener.onAdFailed("点击error：" + error);
                                }
                            });
                        } else if (jsonObject.getString("fee").equals("yes")) {
                            // getString coerces non-string values, so a reward of {"coin":5}
                            // reaches onReward as coin mapped to "5".
                            JSONObject rewardObject = jsonObject.getJSONObject("reward");
                            final HashMap<String, String> rewards = new HashMap();
                            Iterator<String> keys = rewardObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                rewards.put(key, rewardObject.getString(key));
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adListener != null) {
                                        adListener.onReward(rewards);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Unlike the report methods, this runs on the caller's thread and enqueues directly. Its sign
     * covers only appId, deviceId and secret, with no posid.
     */
    public void requestPopShow() {
        String sign = SignUtils.sign(appId + deviceId + secret);
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody body = new FormBody.Builder()
                    .add("appid", appId)
                    .add("deviceid", deviceId)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder().url("https://ad.adnetwork.example/Service/Ad/getPopShow").post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String result = response.body().string();
                        Log.i("--------", "result:" + result);
                        // Written on OkHttp's callback thread with no listener call, so other code
                        // sees the result only by reading the field.
                        popShowResult = result;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only relays onAdShown to the listener on mainHandler. Nothing is sent to the server.
     */
    public void notifyAdShown() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdShown();
            }
        });
    }
}
