package com.synolix.weather.modules.yuan100;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope fields, shared by the hundred-match responses.
 */
public class BaseResponse {
    @SerializedName("code")
    public final int code;
    @SerializedName("message")
    public final String message;

    public BaseResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
