package com.synolix.weather.modules.yuan100;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Every call takes the Authorization header value exactly as the caller passes it.
 */
public interface Yuan100Request {

    /**
     * 比赛信息
     * @param authorization String
     * @return Call<ResponseBody>
     */
    @GET(value = "/app/makemoneyhundredmatch/hundredmatchinfo")
    Call<ResponseBody> hundredmatchinfo(@Header("Authorization") String authorization);


    /**
     * 报名
     * @param authorization String
     * @return Call<ResponseBody>
     */
    @POST(value = "/app/makemoneyhundredmatch/enrolhundredmatch")
    Call<ResponseBody> enrolhundredmatch(
            @Header("Authorization") String authorization);

    /**
     * 上期结果
     * @param authorization String
     * @return Call<ResponseBody>
     */
    @POST(value = "/app/makemoneyhundredmatch/pastresult")
    Call<ResponseBody> pastresult(
            @Header("Authorization") String authorization);

    /**
     * 领取卡
     * @param authorization String
     * @return Call<ResponseBody>
     */
    @POST(value = "/app/makemoneyhundredmatch/recvcard")
    Call<ResponseBody> recvcard(
            @Header("Authorization") String authorization);


    /**
     * 安全验证领取上期金币
     * @param authorization String
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "/app/makemoneyhundredmatch/fetchpastcoinssecurity")
    Call<ResponseBody> fetchpastcoinsSign(@Header("Authorization") String authorization,
                                          @Field("params") String params);

}
