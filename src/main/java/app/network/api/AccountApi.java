/*
 * Declares Retrofit endpoints for account, version and platform settings, and for guest login and
 * invite codes. Each method returns a Call that has not run yet and yields a raw ResponseBody for
 * the caller to decode. Methods taking a token send it as the Authorization header, and
 * @FormUrlEncoded POSTs send their @Field values as a form body. DefaultImpls lets callers leave
 * out the device ID or version arguments, fills them in, then calls the interface method.
 */
package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApi {

    // Default-argument helpers for Kotlin callers
    public static final class DefaultImpls {

        /**
         * Bit 2 of mask marks the second argument as left out. With mask 2, device_id comes from
         * DeviceIdProvider and str2 is ignored; with mask 0, str2 is sent. A non-null marker means
         * a super call, which cannot take defaults, so it is rejected.
         */
        public static Call createGuestInfo$default(AccountApi api, String str, String str2, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createGuestInfo");
            }
            return api.createGuestInfo(str, (mask & 2) != 0 ? DeviceIdProvider.INSTANCE.getDeviceId() : str2);
        }

        public static Call getUserInfo$default(AccountApi api, String str, String str2, String str3, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserInfo");
            }
            // Bit 4 stands for the third argument, so mask 4 replaces str3 with the provider's
            // device ID while the other two values pass through.
            return api.getUserInfo(str, str2, (mask & 4) != 0 ? DeviceIdProvider.INSTANCE.getDeviceId() : str3);
        }

        public static Call getVersionInfo$default(AccountApi api, String str, String str2, String str3, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVersionInfo");
            }
            // Bits 2 and 4 each default one query value on their own: mask 6 sends versionid
            // "1.0.1" and type "1", while mask 2 defaults only versionid.
            return api.getVersionInfo(str, (mask & 2) != 0 ? "1.0.1" : str2, (mask & 4) != 0 ? "1" : str3);
        }
    }

    /**
     * Takes no arguments, so this request carries no Authorization header.
     */
    @GET("/app/makemoneyadtype/adrellist")
    Call<ResponseBody> getAdRelList();

    @GET("/app/makemoneyplatform/platformconfiginfo")
    Call<ResponseBody> getPlatformConfigInfo(
            @Header("Authorization") String str);

    /**
     * Sends an appmarketid header instead of Authorization, alongside the versionid query.
     */
    @GET("/app/makemoneyplatform/androidmodulemarketopenstatus")
    Call<ResponseBody> getAndroidModuleMarketOpenStatus(
            @Header("appmarketid") String str,
            @Query("versionid") String str2);

    @GET("/app/makemoneyplatform/versioninfo")
    Call<ResponseBody> getVersionInfo(
            @Header("Authorization") String str,
            @Query("versionid") String str2,
            @Query("type") String str3);

    @FormUrlEncoded
    @POST("/auth/oauthdetails/mm/userinfo")
    Call<ResponseBody> getUserInfo(
            @Header("Authorization") String str,
            @Field("token") String str2,
            @Field("device_id") String str3);

    @FormUrlEncoded
    @POST("/app/makemoneytask/friendinvitecode")
    Call<ResponseBody> addFriendInviteCode(
            @Header("Authorization") String str,
            @Field("invitecode") String str2);

    @FormUrlEncoded
    @POST("/auth/oauthdetails/mm/guestlogin")
    Call<ResponseBody> createGuestInfo(
            @Header("Authorization") String str,
            @Field("device_id") String str2);



}
