package com.synolix.weather.sky;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

/**
 * The weather calls. The first four are keyed by the city's adcode, the lunar day by its date
 * (yyyy-MM-dd); the answers come back as raw ResponseBody.
 */
public interface WeatherRequest {

    @GET("/app/makemoneyweather/nowandhour")
    Call<ResponseBody> nowandhour(@Header("Authorization") String authorization, @Query("adcode") String adcode);

    @GET("/app/makemoneyweather/daysweather")
    Call<ResponseBody> daysweather(@Header("Authorization") String authorization, @Query("adcode") String adcode);

    @GET("/app/makemoneyweather/air")
    Call<ResponseBody> air(@Header("Authorization") String authorization, @Query("adcode") String adcode);

    @GET("/app/makemoneyweather/lifestyle")
    Call<ResponseBody> lifestyle(@Header("Authorization") String authorization, @Query("adcode") String adcode);

    @GET("/app/makemoneyweather/lunartoday")
    Call<ResponseBody> lunartoday(@Header("Authorization") String authorization, @Query("date") String date);
}
