/*
 * Declares Retrofit endpoints for orders: GET calls list orders and gold conversion settings, and
 * a POST places an order through one params field. Each call sends the token as the Authorization
 * header.
 */
package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OrderApi {


    @GET("/app/makemoneyorder/orderlist")
    Call<ResponseBody> getOrderList(
            @Header("Authorization") String str);

    @GET("/app/makemoneygoldconvertconfig/goldConvertConfigList")
    Call<ResponseBody> getGoldConvertConfigList(
            @Header("Authorization") String str);

    @FormUrlEncoded
    @POST("/app/makemoneyorder/addordersecurity")
    Call<ResponseBody> addOrderSecurity(
            @Header("Authorization") String str,
            @Field("params") String str2);

}
