/*
 * Retrofit endpoints for lotteries. Each call sends the token unchanged in the Authorization
 * header and returns the raw response body. A lottery id travels either as a query parameter or as
 * a path segment. The coin-fetch calls post one form field named params.
 */
package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LotteryDrawApi {

    /**
     * The int goes out as the query parameter "lotteryid"; for example 3 gives ?lotteryid=3.
     */
    @GET("/app/makemoneylottery/newlottery")
    Call<ResponseBody> newLottery(
            @Header("Authorization") String token,
            @Query("lotteryid") int lotteryId
    );


    /**
     * gameType is sent as the query parameter code.
     */
    @GET("/app/makemoneylottery/lotterylist")
    Call<ResponseBody> getLotteryList(
            @Header("Authorization") String token,
            @Query("code") String gameType
    );

    @FormUrlEncoded
    @POST("/app/makemoneylottery/stage/fetchcoins/security")
    Call<ResponseBody> fetchLotteryCoinsSecurity(
            @Header("Authorization") String token,
            @Field("params") String params
    );

    /**
     * The id is placed in the URL path, so 3 gives /app/makemoneylottery/redeem/3, and no form
     * fields are sent.
     */
    @POST("/app/makemoneylottery/redeem/{lotteryid}")
    Call<ResponseBody> redeemLottery(
            @Header("Authorization") String token,
            @Path("lotteryid") int lotteryId
    );

    @FormUrlEncoded
    @POST("/app/makemoneylottery/item/fetchcoins")
    Call<ResponseBody> fetchcoins(
            @Header("Authorization") String token,
            @Field("params") String params
    );


}
