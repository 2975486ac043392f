package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * steps, type, pageNum and device_id travel in the query string. Only enrolChampionship is a form
 * post, and its params field comes from the timestamp argument.
 */
public interface ChampionshipApi {
    /**
     * 获取锦标赛
     *
     * @param header Authorization 请求头
     * @param type 锦标赛类型
     */
    @GET("/app/makemoneychampionship/championshipinfo")
    Call<ResponseBody> getChampionshipInfo(@Header("Authorization") String header, @Query("steps") int steps, @Query("type") int type);

    /**
     * 获取锦标赛结果列表
     *
     * @param header Authorization 请求头
     * @param type 锦标赛类型
     */
    @GET("/app/makemoneychampionship/championshipresultlist")
    Call<ResponseBody> getChampionshipResultList(@Header("Authorization") String header, @Query("type") int type);

    /**
     * 锦标赛战绩
     *
     * @param header Authorization 请求头
     * @param type 锦标赛类型
     * @param pageNum 页码
     * @param deviceId 设备标识
     */
    @GET("/app/makemoneychampionship/championshipattendinfo")
    Call<ResponseBody> getCompetitionRecord(@Header("Authorization") String header, @Query("type") int type, @Query("pageNum") int pageNum, @Query("device_id") String deviceId);

    /**
     * 报名锦标赛
     *
     * @param header    Authorization 请求头
     * @param timestamp 以 params 字段提交的参数
     */
    @FormUrlEncoded
    @POST("/app/makemoneychampionship/enrolchampionshipsecurity")
    Call<ResponseBody> enrolChampionship(@Header("Authorization") String header, @Field("params") String timestamp);

    /**
     * 带默认参数的调用, 未传 device_id 时使用设备标识
     */
    final class Defaults {
        /**
         * Default-argument bridge. Bit 8 of conf marks device_id as omitted. Example: conf 8 uses
         * DeviceIdProvider.INSTANCE.getDeviceId(), and conf 0 passes device_id through. Retrofit
         * leaves a null query value out of the URL.
         */
        public static Call getCompetitionRecord(ChampionshipApi api, String header, int type, int pageNum, String device_id, int conf, Object obj) {
            // A non-null obj always throws, so callers must pass null.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCompetitionRecord");
            }
            String deviceId = (conf & 8) != 0 ? DeviceIdProvider.INSTANCE.getDeviceId() : device_id;
            return api.getCompetitionRecord(header, type, pageNum, deviceId);
        }

    }
}
