package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * lotteryid and lotteryitemid are path segments. fetchLotteryCoins posts to the same path as
 * GgLotteryApi.fetchcoins.
 */
public interface LotteryApi {
    /**
     * 兑换抽奖
     *
     * @param header     Authorization 请求头
     * @param lotteryid  抽奖 ID
     * @param device_id 设备标识
     */
    @FormUrlEncoded
    @POST("/app/makemoneylottery/redeem/{lotteryid}")
    Call<ResponseBody> redeemLottery(
            @Header("Authorization") String header,
            @Path("lotteryid") int lotteryid,
            @Field("device_id") String device_id);


    /**
     * 领取抽奖金币
     *
     * @param header Authorization 请求头
     * @param params 以 params 字段提交的参数
     */
    @FormUrlEncoded
    @POST("/app/makemoneylottery/item/fetchcoins")
    Call<ResponseBody> fetchLotteryCoins(@Header("Authorization") String header, @Field("params") String params);

    /**
     * 请求抽奖项
     *
     * @param header Authorization 请求头
     * @param id     抽奖项 ID
     */
    @GET("/app/makemoneylottery/item/{lotteryitemid}")
    Call<ResponseBody> deleteLotteryItem(@Header("Authorization") String header, @Path("lotteryitemid") int id);

    /**
     * 领取成语记录金币
     *
     * @param header Authorization 请求头
     * @param params 以 params 字段提交的参数
     */
    @FormUrlEncoded
    @POST("/app/makemoneyidiom/fetchidiomrecordcoinssecurity")
    Call<ResponseBody> fetchIdiomRecordCoins(@Header("Authorization") String header, @Field("params") String params);

    /**
     * 带默认参数的调用, 未传 device_id 时使用设备标识
     */
    final class Defaults {
        /**
         * Default-argument bridge. Bit 4 of conf marks device_id as omitted. Example: conf 4 sends
         * DeviceIdProvider.INSTANCE.getDeviceId() instead of any passed value, and conf 0 sends
         * device_id as given.
         */
        public static Call redeemLottery(LotteryApi api, String header, int lotteryid, String device_id, int conf, Object obj) {
            // A non-null obj always throws, so callers must pass null.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchLuckyDrawChance");
            }
            return api.redeemLottery(header, lotteryid, (conf & 4) != 0 ? DeviceIdProvider.INSTANCE.getDeviceId() : device_id);
        }
    }
}
