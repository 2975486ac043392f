/*
 * Handles replies as a Retrofit callback and logs every one. When the HTTP call succeeds and the
 * JSON envelope has code 200, it decrypts the data field and passes the parsed object to
 * onResponseSucceed. Envelopes with any other code go to onErrorMsg with their message. Transport
 * failures are only logged, so subclasses hear nothing of them.
 */
package app.network.api;

import app.ads.AppLogger;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback implements Callback<ResponseBody> {
    /**
     * Prefixes every log line, so replies from different requests can be told apart.
     */
    public final String requestName;

    public ApiCallback(String str) {
        this.requestName = str;
    }

    /**
     * Only logs the throwable's message; no subclass hook runs for network errors.
     */
    @Override
    public void onFailure(Call<ResponseBody> apiCall, Throwable th) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.requestName);
        stringBuilder.append(" error code: ");
        stringBuilder.append(th.getMessage());
        AppLogger.INSTANCE.debug(stringBuilder.toString());
    }

    @Override
    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.requestName);
            stringBuilder.append(" response.code() : ");
            stringBuilder.append(apiResponse.code());
            stringBuilder.append(" \n response.message() : ");
            stringBuilder.append(apiResponse.message());
            stringBuilder.append(" \n response.body()?.string() : ");
            ResponseBody responseBody = apiResponse.body();
            // The body is read once into str, because an OkHttp ResponseBody can be consumed only
            // once; the same string is logged and then parsed. A missing body becomes an empty
            // string, which skips parsing.
            String str = responseBody != null ? responseBody.string() : null;
            if (str == null) {
                str = "";
            }
            stringBuilder.append(str);
            AppLogger.INSTANCE.debug(stringBuilder.toString());
            // Non-2xx responses and empty bodies end after logging, with no callback.
            if (apiResponse.isSuccessful() && str.length() > 0) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A missing or non-numeric code yields -1, which goes to onErrorMsg like any
                    // other non-200 code.
                    int optInt = jSONObject.optInt("code", -1);
                    if (optInt == 200) {
                        if (jSONObject.opt("data") != null) {
                            // Decrypts with CipherUtil using a fixed key string. The result must
                            // itself be a JSON object, otherwise the constructor below throws, the
                            // catch swallows it, and neither callback runs.
                            String decrypt = lib.crypto.CipherUtil.decrypt(jSONObject.opt("data").toString(), "DECRYPT_KEY_PLACEHOLDER");
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append(this.requestName);
                            stringBuilder2.append(" response_decrypt_msg=");
                            stringBuilder2.append(decrypt);
                            AppLogger.INSTANCE.debug(stringBuilder2.toString());
                            onResponseSucceed(new JSONObject(decrypt));
                        } else {
                            // With no data field the subclass receives an empty String rather than
                            // a JSONObject.
                            onResponseSucceed("");
                        }
                    } else {
                        // optString gives an empty string when message is absent.
                        String optString = jSONObject.optString("message");
                        onErrorMsg(optString, optInt);
                    }
                } catch (Exception e) {
                    // Exceptions from parsing, from decrypting, or from the subclass callbacks
                    // themselves end here and are only printed.
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
            // Reached by failures outside the JSON block, such as an IOException while reading the
            // body.
            throw sneakyThrow(t);
        }
    }

    /**
     * Does nothing by default; override it to receive the server's message and code for non-200
     * envelopes.
     */
    public void onErrorMsg(String str, int code) {
    }

    /**
     * The argument is either a JSONObject or an empty String, so implementations must check its
     * type.
     */
    public abstract void onResponseSucceed(Object obj);

    // Rethrows checked exceptions (e.g. IOException from reading the body) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so any Throwable is rethrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t), so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
