/*
 * Declares two Retrofit GET calls: one lists the food categories, and the other queries by cpName,
 * id, maxResults, page and type.
 */
package com.synolix.weather.sky.foodmenu;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FoodmenuRequest {
    @GET("/showapi_cpQuery")
    Call<ResponseBody> foodquery(@Query("cpName") String cpName, @Query("id") String id, @Query("maxResults") int maxResults, @Query("page") int page, @Query("type") String type);

    @GET("/showapi_cpType")
    Call<ResponseBody> foodtype();
}
