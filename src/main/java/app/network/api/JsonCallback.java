/*
 * Base Retrofit callback that unpacks a JSON envelope with code, data and msg fields and reports
 * the outcome to subclasses. A 2xx response with code 200 goes to onSucceed with data, or with an
 * empty string when data is absent. A non-2xx status, a non-200 code, a parse error, or an
 * exception from onSucceed all call onFailed. Unlike JsonApiCallback, it logs nothing, and
 * transport failures reported to onFailure reach no subclass method.
 */
package app.network.api;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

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
public abstract class JsonCallback implements Callback<ResponseBody> {
    /**
     * requestName is null-checked but not stored anywhere.
     */
    public JsonCallback(@NotNull String requestName) {
        Intrinsics.checkNotNullParameter(requestName, "requestName");
    }

    @Override
    public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
    }

    public abstract void onFailed();

    /**
     * 处理成功之后的数据
     */
    public abstract void onSucceed(Object data) throws JSONException;

    /**
     * 处理状态码不等于 200 的信息
     */
    public void onErrorMsg(@NotNull String msg, int status) {
        Intrinsics.checkNotNullParameter(msg, "msg");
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
                s = response.body().string();
            } catch (IOException e) {
                // 读取失败的异常原样向上抛出
                throw sneakyThrow(e);
            }
            if (s != null) {
                bodyString = s;
            }
        }
        // An empty body is still parsed here. The JSONException it raises is caught below and
        // turned into onFailed.
        if (response.isSuccessful()) {
            try {
                JSONObject jsonObject = new JSONObject(bodyString);
                int code = jsonObject.optInt("code", -1);
                //status 200 表示成功
                if (code == 200) {
                    // has() is also true for an explicit JSON null. That value then reaches
                    // onSucceed as JSONObject.NULL, not as the empty string.
                    if (jsonObject.has("data")) {
                        Object data = jsonObject.opt("data");
                        Intrinsics.checkNotNullExpressionValue(data,
                                "jsonObject.opt(\"data\")");
                        onSucceed(data);
                    }
                    // 返回的数据没有 data 字段时
                    else {
                        this.onSucceed((Object) "");
                    }
                } else {
                    // onFailed always runs first. onErrorMsg follows only when the envelope
                    // contains a msg key, with its text and the code.
                    onFailed();
                    //服务器有消息时才调用这个接口输出错误信息
                    if (jsonObject.opt("msg") != null) {
                        String monitorErrMsg = jsonObject.optString("msg");
                        Intrinsics.checkNotNullExpressionValue(monitorErrMsg,
                                "jsonObject.optString(\"msg\")");
                        this.onErrorMsg(monitorErrMsg, code);
                    }
                }
            } catch (Exception e) {
                // This is also reached when onSucceed itself throws, so a subclass can get
                // onFailed after a success it had started to handle.
                onFailed();
                e.printStackTrace();
            }
        } else {
            onFailed();
        }
    }

    /**
     * Rethrows a checked exception unchanged and undeclared, through an unchecked cast to the
     * erased type parameter.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
