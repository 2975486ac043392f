/*
 * Retrofit definition of one GET call that sends a token in the Authorization header and a date in
 * the today query parameter.
 */
package com.synolix.weather.sky.todayinhistory;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface TodayinhistoryRequest {

    @GET("/app/makemoneytodayhistory/list")
    Call<ResponseBody> todayinhistorylist(@Header("Authorization") String Authorization, @Query("today") String today);

}
