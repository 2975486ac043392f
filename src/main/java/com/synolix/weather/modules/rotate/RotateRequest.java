/*
 * Retrofit declaration of the lottery and coin endpoints. Each method returns an unexecuted
 * Call<ResponseBody> that the caller must execute or enqueue and then parse as a raw body. Every
 * method sends the token as the Authorization header. The two form-encoded POSTs carry a single
 * "params" field.
 */
package com.synolix.weather.modules.rotate;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public  interface RotateRequest {
	/**
	 * 领取金币接口
	 */
	@FormUrlEncoded
	@POST("/app/makemoneylottery/item/fetchcoins")
	Call<ResponseBody> fetchcoins( @Header("Authorization") String token,@Field("params") String keySecure);
	/**
	 * 领取金币接口
	 */
	@FormUrlEncoded
	@POST("/app/makemoneylottery/stage/fetchcoins/security")
	Call<ResponseBody> fetchcoinsSecurity(@Header("Authorization") String token,@Field("params") String keySecure);
	/**
	 * 大转盘接口
	 */
	@GET("/app/makemoneylottery/newlottery")
	Call<ResponseBody> newlottery(@Header("Authorization") String token,@Query("lotteryid") int lotteryid);

	/**
	 * 大转盘接口
	 */
	@GET("/app/makemoneylottery/lotterylist")
	Call<ResponseBody> lotterylist(@Header("Authorization") String token,@Query("code") String code);


	/**
	 * lotteryid is substituted into the URL path, and the POST is sent without a request body.
	 */
	@POST("/app/makemoneylottery/redeem/{lotteryid}")
	Call<ResponseBody> redeem(@Header("Authorization") String token, @Path("lotteryid") int  lotteryid);

}
