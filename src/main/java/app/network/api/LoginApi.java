/*
 * Retrofit declarations for the login endpoints: WeChat login, SMS-code login, binding a WeChat
 * account or a mobile number, and sending an SMS code. Every call is a form-encoded POST that
 * returns the raw ResponseBody, which JsonCallback or JsonApiCallback can parse. Both login calls
 * send a guesttoken header beside Authorization. Both bind calls submit a token form field next to
 * their code fields. sendSmsCode sends no headers at all.
 */
package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginApi {
    /**
     * 微信登录
     *
     * @param accessToken 以 code 字段提交
     */
    @FormUrlEncoded
    @POST("/auth/oauthdetails/mm/wxlogin")
    Call<ResponseBody> wxLogin(@Header("Authorization") String header,
            @Header("guesttoken") String guestToken,
            @Field("code") String accessToken);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("/auth/oauthdetails/mm/bindwx")
    Call<ResponseBody> bindWx(@Header("Authorization") String header,
            @Field("token") String accessToken,
            @Field("code") String codeToken);

    /**
     * 短信验证码登录
     *
     * @param mobile 手机号码
     * @param code   验证码
     */
    @FormUrlEncoded
    @POST("/auth/smscode/mm/token")
    Call<ResponseBody> loginWithSms(@Header("Authorization") String header,
            @Header("guesttoken") String guestToken,
            @Field("mobile") String mobile,
            @Field("smscode") String code);

    /**
     * 绑定手机号
     *
     * @param mobile   手机号码
     * @param smsCode  短信验证码
     */
    @FormUrlEncoded
    @POST("/auth/oauthdetails/mm/bindmobile")
    Call<ResponseBody> bindMobile(@Header("Authorization") String token,
            @Field("mobile") String mobile,
            @Field("smscode") String smsCode,
            @Field("token") String wxResult);

    /**
     * 发送短信验证码
     *
     * @param mobileNumber 手机号
     */
    @POST("/auth/code/mm/sms")
    @FormUrlEncoded
    Call<ResponseBody> sendSmsCode(@Field("mobile") String mobileNumber);
}
