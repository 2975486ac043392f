package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * fetchGgLottery is a plain GET. fetchcoins posts params to the same path as
 * LotteryApi.fetchLotteryCoins.
 */
public interface GgLotteryApi {
    /**
     * 获取奖池内容
     *
     * @param header Authorization 请求头
     */
    @GET("/app/makemoneylottery/gglottery")
    Call<ResponseBody> fetchGgLottery(@Header("Authorization") String header);

    /**
     * 领取奖池
     *
     * @param header Authorization 请求头
     * @param params 以 params 字段提交的参数
     */
    @FormUrlEncoded
    @POST("/app/makemoneylottery/item/fetchcoins")
    Call<ResponseBody> fetchcoins(@Header("Authorization") String header, @Field("params") String params);

}
