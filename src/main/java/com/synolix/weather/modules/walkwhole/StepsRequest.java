/*
 * Declares the Retrofit calls of the step ranking feature; each takes the caller's Authorization
 * header and returns the raw response body for the caller to parse. The homepage and user-page
 * rankings are GETs carrying the current step count. The grab call sends the user id and coin
 * amount as query parameters on a POST, while the security variant posts a single form field named
 * params.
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

/**
 * 描述：走路赚钱
 */
public interface StepsRequest {

    @GET(value = "/app/makemoneyusersteprank/homepage")
    Call<ResponseBody> rankinglist(@Header("Authorization") String authorization,
                                   @Query("userstep") int userstep
    );


    @GET(value = "/app/makemoneyusersteprank/userpage")
    Call<ResponseBody> rankinguser(@Header("Authorization") String authorization,
                                   @Query("userid") String userid,
                                   @Query("userstep") int userstep
    );


    @FormUrlEncoded
    @POST(value = "/app/makemoneyusersteprank/grabcoins/security")
    Call<ResponseBody> grabcoinssecurity(@Header("Authorization") String authorization,
                                         @Field("params") String params
    );

    @POST(value = "/app/makemoneyusersteprank/grabcoins")
    Call<ResponseBody> grabcoins(@Header("Authorization") String authorization,
                                 @Query("userid") String userid,
                                 @Query("coins") int coins
    );

}
