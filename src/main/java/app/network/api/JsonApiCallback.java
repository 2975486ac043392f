/*
 * Base Retrofit callback that reads the raw body, logs it under requestName, and unpacks a JSON
 * envelope with code, data and message fields. With code 200 it passes data to onResponseSucceed,
 * or an empty string when data is absent. Any other code goes to onErrorMsg with the message text;
 * a missing code counts as -1. Non-2xx responses, empty bodies and transport failures are only
 * logged, so subclasses get no call in those cases.
 */
package app.network.api;

import app.ads.AppLogger;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 对请求结果进行预处理
 */
public abstract class JsonApiCallback implements Callback<ResponseBody> {
    @NotNull
    public final String requestName;

    public JsonApiCallback(@NotNull String requestName) {
        Intrinsics.checkNotNullParameter(requestName, "requestName");
        this.requestName = requestName;
    }

    @Override
    public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        AppLogger.INSTANCE.debug(this.requestName + " error code: " + throwable.getMessage());
    }

    @Override
    public void onResponse(@NotNull Call<ResponseBody> call,
            @NotNull Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        String bodyString = "";
        if (response.body() != null) {
            String s;
            try {
                // A response body can be read only once, so the text is kept in bodyString and
                // used for both logging and parsing.
                s = response.body().string();
            } catch (IOException e) {
                // 读取失败的异常原样向上抛出
                throw sneakyThrow(e);
            }
            if (s != null) {
                bodyString = s;
            }
        }
        // The logged body text is empty when the response had no body.
        AppLogger.INSTANCE.debug(
                this.requestName + " response.code() : " + response.code() + " \n response.message() : "
                        + response.message() + " \n response.body()?.string() : " + bodyString);
        // Parsing needs both a 2xx status and a non-empty body. Without either, nothing happens
        // beyond the log line.
        if (response.isSuccessful() && bodyString.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(bodyString);
                // A missing code, or one that cannot be read as a number, becomes -1 and is
                // handled as an error code.
                int code = jsonObject.optInt("code", -1);
                if (code == 200) {
                    // opt returns null only when the key is absent. An explicit JSON null arrives
                    // as JSONObject.NULL and is passed on unchanged.
                    if (jsonObject.opt("data") != null) {
                        Object data = jsonObject.opt("data");
                        Intrinsics.checkNotNullExpressionValue(data, "jsonObject.opt(\"data\")");
                        this.onResponseSucceed(data);
                    } else {
                        this.onResponseSucceed((Object) "");
                    }
                } else {
                    String message = jsonObject.optString("message");
                    Intrinsics.checkNotNullExpressionValue(message,
                            "jsonObject.optString(\"message\")");
                    this.onErrorMsg(message, code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the data value of a code-200 envelope. It may be a JSONObject, a JSONArray, a
     * wrapped primitive, JSONObject.NULL, or an empty string when data is absent.
     */
    public abstract void onResponseSucceed(Object data) throws IOException, IllegalAccessException, InvocationTargetException, JSONException;

    /**
     * The default does nothing. msg is an empty string when the envelope has no message field.
     */
    public void onErrorMsg(@NotNull String msg, int code) {
        Intrinsics.checkNotNullParameter(msg, "msg");
    }

    /**
     * Rethrows a checked exception without declaring it, by casting to an erased type parameter.
     * The RuntimeException return type only lets callers write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
