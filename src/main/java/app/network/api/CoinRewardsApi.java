/*
 * Declares Retrofit endpoints for coin rewards: GET lists for daily checks and tasks, a POST list
 * of active coins, and claim calls that each post one form field. Every endpoint sends the token
 * as the Authorization header and returns a raw ResponseBody Call for the caller to run and
 * decode. DefaultImpls fills in the device ID when a caller leaves it out.
 */
package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CoinRewardsApi {

    // Default-argument helpers for Kotlin callers
    public static final class DefaultImpls {

        /**
         * Bit 2 of mask marks deviceId as left out: mask 2 sends the ID from DeviceIdProvider, and
         * mask 0 sends deviceId as given. A non-null marker means a super call, which cannot take
         * defaults, so it is rejected.
         */
        public static Call getRandomCoinsInfo$default(CoinRewardsApi api, String token, String deviceId, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRandomCoinsInfo");
            }
            return api.getRandomCoinsInfo(token, (mask & 2) != 0 ? DeviceIdProvider.INSTANCE.getDeviceId() : deviceId);
        }
    }

    @FormUrlEncoded
    @POST("/app/makemoneyuseractivecoins/activecoinslist")
    Call<ResponseBody> getRandomCoinsInfo(
            @Header("Authorization") String token,
            @Field("device_id") String deviceId
    );

    @GET("/app/makemoneydailycheck/dailychecklist")
    Call<ResponseBody> getDailyCheckList(
            @Header("Authorization") String token
    );

    @GET("/app/makemoneytask/tasklist")
    Call<ResponseBody> getTaskList(
            @Header("Authorization") String token
    );

    @FormUrlEncoded
    @POST("/app/makemoneycmgame/fetchcmgamecoins")
    Call<ResponseBody> fetchCmGameCoins(
            @Header("Authorization") String token,
            @Field("duration") String duration
    );

    /**
     * This endpoint and those below share one shape: the whole payload travels in the single
     * params string, which the caller builds.
     */
    @FormUrlEncoded
    @POST("/app/makemoneyuseractivecoins/fetchactivecoinssecurity")
    Call<ResponseBody> fetchActiveCoinsSecurity(
            @Header("Authorization") String token,
            @Field("params") String params
    );

    @FormUrlEncoded
    @POST("/app/makemoneytask/fetchtaskcoinssecurity")
    Call<ResponseBody> fetchTaskCoinsSecurity(
            @Header("Authorization") String token,
            @Field("params") String params
    );

    @FormUrlEncoded
    @POST("/app/makemoneydrinkcheck/item/fetchcoins")
    Call<ResponseBody> fetchDrinkCoins(
            @Header("Authorization") String token,
            @Field("params") String params
    );

    @FormUrlEncoded
    @POST("/app/makemoneystepcoins/fetchstepcoinssecurity")
    Call<ResponseBody> fetchStepCoinsSecurity(
            @Header("Authorization") String token,
            @Field("params") String params
    );

    @FormUrlEncoded
    @POST("/app/makemoneydailycheck/dailychecksecurity")
    Call<ResponseBody> dailyCheckSecurity(
            @Header("Authorization") String token,
            @Field("params") String params
    );


}
