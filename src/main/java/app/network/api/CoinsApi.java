package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Both calls are form posts under one path prefix. Each sends an Authorization header and its
 * payload as a single params field.
 */
public interface CoinsApi {
    /**
     * 获取额外奖励金币
     *
     * @param header Authorization 请求头
     * @param config 以 params 字段提交的参数
     */
    @FormUrlEncoded
    @POST("/app/makemoneyuserextrarewordcoins/getcoins/security")
    Call<ResponseBody> getCoins(@Header("Authorization") String header,
            @Field("params") String config);

    /**
     * 领取额外奖励金币
     *
     * @param header Authorization 请求头
     * @param config 以 params 字段提交的参数
     */
    @FormUrlEncoded
    @POST("/app/makemoneyuserextrarewordcoins/fetchcoins/security")
    Call<ResponseBody> fetchCoins(@Header("Authorization") String header,
            @Field("params") String config);
}
