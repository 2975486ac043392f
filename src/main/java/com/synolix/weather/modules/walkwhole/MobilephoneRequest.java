/*
 * Retrofit API for the money-wheel feature: home page, wheel items, lottery, sign-in, coin
 * fetching, redeeming and giving up a VIP card. Every call takes the caller's Authorization header
 * value and returns the raw ResponseBody, so callers parse the JSON themselves.
 */
package com.synolix.weather.modules.walkwhole;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MobilephoneRequest {
    @GET("/app/makemoneywheelphone/abandonvipcard")
    Call<ResponseBody> wheelphoneabandonvipcard(@Header("Authorization") String authorization);

    /**
     * Although this is a POST, the coin id and the double flag go in the query string rather than
     * in a body.
     */
    @POST("/app/makemoneywheelphone/fetchcoins")
    Call<ResponseBody> wheelphonefetchcoins(@Header("Authorization") String authorization, @Query("coinsid") int coinsId, @Query("isdouble") int isDouble);

    @FormUrlEncoded
    @POST("/app/makemoneywheelphone/fetchcoins/security")
    Call<ResponseBody> wheelphonefetchcoinssecurity(@Header("Authorization") String authorization, @Field("params") String params);

    @GET("/app/makemoneywheelphone/homepage")
    Call<ResponseBody> wheelphonehomepage(@Header("Authorization") String authorization);

    @GET("/app/makemoneywheelphone/wheelpage")
    Call<ResponseBody> wheelphoneitemlist(@Header("Authorization") String authorization);

    @POST("/app/makemoneywheelphone/lottery")
    Call<ResponseBody> wheelphonelottery(@Header("Authorization") String authorization);

    @POST("/app/makemoneywheelphone/redeem")
    Call<ResponseBody> wheelphoneredeem(@Header("Authorization") String authorization);

    @POST("/app/makemoneywheelphone/sign")
    Call<ResponseBody> wheelphonesign(@Header("Authorization") String authorization);
}
