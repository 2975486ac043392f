package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * clocktype goes in the query string for getMorningEveningInfo but in a form field for
 * finishClock. fetchBoxCoins sends its payload as a single params field, like the other coin
 * endpoints.
 */
public interface MorningEveningApi {
    /**
     * 获取早晚打卡信息
     *
     * @param header    Authorization 请求头
     * @param clockType 打卡类型
     */
    @GET("/app/makemoneymorningeveningclock/morningeveninginfo")
    Call<ResponseBody> getMorningEveningInfo(@Header("Authorization") String header, @Query("clocktype") int clockType);

    /**
     * 完成打卡
     *
     * @param header    Authorization 请求头
     * @param clockType 打卡类型
     */
    @FormUrlEncoded
    @POST("/app/makemoneymorningeveningclock/finishclock")
    Call<ResponseBody> finishClock(@Header("Authorization") String header, @Field("clocktype") int clockType);

    /**
     * 领取宝箱金币
     *
     * @param header Authorization 请求头
     * @param params 以 params 字段提交的参数
     */
    @FormUrlEncoded
    @POST("/app/makemoneymorningeveningclock/fetchboxcoinssecurity")
    Call<ResponseBody> fetchBoxCoins(@Header("Authorization") String header, @Field("params") String params);

}
