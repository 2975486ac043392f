/*
 * Adds a generic payload, which Gson reads from the JSON key data, to the base response fields.
 */
package com.synolix.weather.modules.yuan100;

import com.google.gson.annotations.SerializedName;

public class BaseDataResponse<T> extends BaseResponse {
    @SerializedName("data")
    public final T data;

    public BaseDataResponse(T data) {
        super(0, "");
        this.data = data;
    }

    public final T getData() {
        return this.data;
    }
}
