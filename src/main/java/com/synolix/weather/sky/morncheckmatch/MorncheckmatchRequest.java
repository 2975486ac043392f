/*
 * Declares the Retrofit calls for the Morncheckmatch feature: two GET pages and two POST actions,
 * each sending the given Authorization header. Enrol and check send the target id as a query
 * parameter. All four return the raw response body for callers to parse.
 */
package com.synolix.weather.sky.morncheckmatch;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface MorncheckmatchRequest {
   @GET("/app/makemoneymorncheckmatch/homepage")
   Call<ResponseBody> morncheckmatchhomepage(@Header("Authorization") String authorization);

   @POST("/app/makemoneymorncheckmatch/enrol")
   Call<ResponseBody> morncheckmatchenrol(@Header("Authorization") String authorization, @Query("id") int id);

   @POST("/app/makemoneymorncheckmatch/check")
   Call<ResponseBody> morncheckmatchcheck(@Header("Authorization") String authorization, @Query("id") int id);

   @GET("/app/makemoneymorncheckmatch/userpage")
   Call<ResponseBody> morncheckmatchuserpage(@Header("Authorization") String authorization);
}
