/*
 * Picks which ad unit to use for the splash, reward video, full-screen video and express
 * placements, from four in-memory lists built from a JSON config. The config comes from
 * requestConfig's network callback or from loadConfig, which reads the saved copy under filesDir
 * and falls back to the bundled config.json asset. parseConfig fills the lists and rewrites the
 * saved copy when versionid changes. Each getter walks its list, returns a unit and records the
 * pick in MMKV, so pick times and counts survive restarts. A list must be filled before its getter
 * runs.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import app.network.api.AccountApi
import app.network.api.ApiClient
import app.network.api.JsonApiCallback
import app.privacy.dialog.ErrorInfo
import com.synolix.weather.common.AdPlatformInfo
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

object AdManager {
    /**
     * Each list holds one placement type's units in config order, and order matters because the
     * getters return the first eligible unit.
     */
    private val rewardPlatforms = mutableListOf<AdPlatformInfo>()
    private val splashPlatforms = mutableListOf<AdPlatformInfo>()
    private val expressPlatforms = mutableListOf<AdPlatformInfo>()
    private val fullScreenPlatforms = mutableListOf<AdPlatformInfo>()
    // Asked for on each use, so the service follows the "weather.api.base" setting as ApiClient
    // reads it.
    val logger: AccountApi
        get() = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi::class.java)

    fun init(context: Context) {
        requestConfig(context)
    }

    fun requestConfig(context: Context) {
        logger.adRelList.enqueue(AdConfigCallback(context, "getAdConfig"))
    }


    /**
     * Routes a placement name to its getter, and any name not matched here falls to the express
     * getter. Reward and full-screen picks also post an ErrorInfo on the default EventBus, with 1
     * for reward or 0 for full-screen, plus the chosen adId.
     */
    fun getAdPlatform(adplacement: String): AdPlatformInfo {
        Logger.INSTANCE.infoWithTag("AdManager", adplacement)
        when (adplacement) {
            "AD_PLACEMENT_REWARD_VIDEO" -> {
                getRewardAd().apply {
                    EventBus.getDefault().post(ErrorInfo(1, adId))
                    return this
                }
            }
            "AD_PLACEMENT_SPLASH" -> {
                return getSplashAd()
            }
            "AD_PLACEMENT_FULLSCREEN_VIDEO" -> {
                getFullScreenAd().apply {
                    EventBus.getDefault().post(ErrorInfo(0, adId))
                    return this
                }

            }
            else -> {
                return getExpressAd()
            }
        }
    }

    /**
     * 获取信息流广告平台信息
     */
    fun getExpressAd(): AdPlatformInfo {
        Logger.INSTANCE.infoWithTag("AdManager", "Express_getExpressAdInfo")
        // get(0) throws on an empty list, so the list must be non-empty. Units are checked in
        // order. A unit never loaded wins at once. Next comes one idle longer than intervalTime
        // seconds with todayUsedCount under maxTimes. Failing both, the unit idle longest is
        // returned anyway. Example: A was loaded 10 s ago with interval 30, and B 60 s ago with
        // interval 30 but count 5 of max 5. Neither qualifies, B has the larger gap (60000 > 10000
        // ms), so B is returned and its count rises to 6.
        var earliestAd: AdPlatformInfo = expressPlatforms.get(0)
        var maxInterval: Long = 0
        // 遍历所有广告位，找到加载时间间隔最大或从未加载的广告位
        for (i in expressPlatforms.indices) {
            val candidateAd = expressPlatforms.get(i)

            // 检查广告位是否从未加载过
            if (candidateAd.lastLoadTime <= 0) {
                recordImpression(candidateAd)
                Logger.INSTANCE.infoWithTag(
                    "AdManager",
                    "Express_tag2" + candidateAd.adId + " " + candidateAd.lastLoadTime + " " + candidateAd.todayUsedCount
                )
                return candidateAd
            }

            // intervalTime is in seconds, so it is scaled to milliseconds to compare with the
            // elapsed wall-clock time.
            if ((System.currentTimeMillis() - candidateAd.lastLoadTime) > (candidateAd.intervalTime * 1000) && candidateAd.todayUsedCount < candidateAd.maxTimes) {
                recordImpression(candidateAd)
                Logger.INSTANCE.infoWithTag(
                    "AdManager",
                    "Express_tag1" + candidateAd.adId + " " + candidateAd.lastLoadTime + " " + candidateAd.todayUsedCount
                )
                return candidateAd
            }

            // 找到加载间隔最大的广告位
            if ((System.currentTimeMillis() - candidateAd.lastLoadTime) > maxInterval) {
                earliestAd = candidateAd
                maxInterval = System.currentTimeMillis() - candidateAd.lastLoadTime
            }
        }
        // The fallback is recorded like any other pick, so todayUsedCount can go past maxTimes.
        recordImpression(earliestAd)
        Logger.INSTANCE.infoWithTag(
            "AdManager",
            "Express_tag3" + earliestAd.adId + " " + earliestAd.lastLoadTime + " " + earliestAd.todayUsedCount
        )
        return earliestAd
    }

    /**
     * 获取全屏视频广告平台信息
     */
    fun getFullScreenAd(): AdPlatformInfo {
        // Same selection rules as getExpressAd, applied to the full-screen list; only the log text
        // differs.
        var earliestAd: AdPlatformInfo = fullScreenPlatforms.get(0)
        var maxInterval: Long = 0
        // 遍历所有广告位，找到加载时间间隔最大或从未加载的广告位
        for (i in fullScreenPlatforms.indices) {
            val candidateAd = fullScreenPlatforms.get(i)

            // 检查广告位是否从未加载过
            if (candidateAd.lastLoadTime <= 0) {
                recordImpression(candidateAd)
                Logger.INSTANCE.infoWithTag("AdManager", "FullScreen_" + candidateAd.adId)
                return candidateAd
            }

            if ((System.currentTimeMillis() - candidateAd.lastLoadTime) > (candidateAd.intervalTime * 1000) && candidateAd.todayUsedCount < candidateAd.maxTimes) {
                recordImpression(candidateAd)
                Logger.INSTANCE.infoWithTag("AdManager", "FullScreen_" + candidateAd.adId)
                return candidateAd
            }

            // 找到加载间隔最大的广告位
            if ((System.currentTimeMillis() - candidateAd.lastLoadTime) > maxInterval) {
                earliestAd = candidateAd
                maxInterval = System.currentTimeMillis() - candidateAd.lastLoadTime
            }
        }
        recordImpression(earliestAd)
        Logger.INSTANCE.infoWithTag("AdManager", "FullScreen_" + earliestAd.adId)
        return earliestAd
    }

    fun getFullScreenInterval(): Int {
        // Returns the stored value, or 16 when the key was never written.
        return MMKV.defaultMMKV().getInt("MMKV_CLC_FULLSCREEN", 16)
    }

    /**
     * 获取刺激奖励激励视频信息
     */
    fun getRewardAd(): AdPlatformInfo {
        // Same selection rules as getExpressAd, applied to the reward list.
        var earliestAd: AdPlatformInfo = rewardPlatforms.get(0)
        var maxInterval: Long = 0
        // 遍历所有广告位，找到加载时间间隔最大或从未加载的广告位
        for (i in rewardPlatforms.indices) {
            val candidateAd = rewardPlatforms.get(i)

            // 检查广告位是否从未加载过
            if (candidateAd.lastLoadTime <= 0) {
                recordImpression(candidateAd)
                Logger.INSTANCE.infoWithTag(
                    "AdManager",
                    "Reward_" + candidateAd.adId + " " + candidateAd.lastLoadTime + " " + candidateAd.todayUsedCount
                )
                return candidateAd
            }

            if ((System.currentTimeMillis() - candidateAd.lastLoadTime) > (candidateAd.intervalTime * 1000) && candidateAd.todayUsedCount < candidateAd.maxTimes) {
                recordImpression(candidateAd)
                Logger.INSTANCE.infoWithTag(
                    "AdManager",
                    "Reward_" + candidateAd.adId + " " + candidateAd.lastLoadTime + " " + candidateAd.todayUsedCount
                )
                return candidateAd
            }

            // 找到加载间隔最大的广告位
            if ((System.currentTimeMillis() - candidateAd.lastLoadTime) > maxInterval) {
                earliestAd = candidateAd
                maxInterval = System.currentTimeMillis() - candidateAd.lastLoadTime
            }
        }
        recordImpression(earliestAd)
        Logger.INSTANCE.infoWithTag(
            "AdManager",
            "Reward_" + earliestAd.adId + " " + earliestAd.lastLoadTime + " " + earliestAd.todayUsedCount
        )
        return earliestAd
    }

    fun getRewardInterval(): Int {
        return MMKV.defaultMMKV().getInt("MMKV_CLC_REWARDVIDEO", 16)
    }

    /**
     * 获取开屏广告平台信息
     */
    private fun getSplashAd(): AdPlatformInfo {
        // Same selection rules as getExpressAd, applied to the splash list.
        var earliestAd: AdPlatformInfo = splashPlatforms.get(0)
        var maxInterval: Long = 0
        // 遍历所有广告位，找到加载时间间隔最大或从未加载的广告位
        for (i in splashPlatforms.indices) {
            val candidateAd = splashPlatforms.get(i)

            // 检查广告位是否从未加载过
            if (candidateAd.lastLoadTime <= 0) {
                recordImpression(candidateAd)
                Logger.INSTANCE.infoWithTag("AdManager", "Splash_" + candidateAd.adId)
                return candidateAd
            }

            if ((System.currentTimeMillis() - candidateAd.lastLoadTime) > (candidateAd.intervalTime * 1000) && candidateAd.todayUsedCount < candidateAd.maxTimes) {
                recordImpression(candidateAd)
                Logger.INSTANCE.infoWithTag("AdManager", "Splash_" + candidateAd.adId)
                return candidateAd
            }

            // 找到加载间隔最大的广告位
            if ((System.currentTimeMillis() - candidateAd.lastLoadTime) > maxInterval) {
                earliestAd = candidateAd
                maxInterval = System.currentTimeMillis() - candidateAd.lastLoadTime
            }
        }
        recordImpression(earliestAd)
        Logger.INSTANCE.infoWithTag("AdManager", "Splash_" + earliestAd.adId)
        return earliestAd
    }

    fun getSplashInterval(): Int {
        return MMKV.defaultMMKV().getInt("MMKV_CLC_SPLASH", 16)
    }

    /**
     * Prefers the saved copy of a config. The bundled asset is parsed only when that file is
     * missing or fails to read or parse.
     */
    fun loadConfig(context: Context) {
        if (loadDownloadedConfig(context)) return
        loadAssetConfig(context)
    }

    /**
     * 解析配置，版本变化时保存到本地文件
     */
    private fun parseConfig(obj: JSONObject, context: Context) {
        // The last seen version lives in a separate named MMKV instance and defaults to "1.0.0". A
        // config whose versionid equals it is parsed but not rewritten to disk.
        val currentConfigVersionId =
            MMKV.mmkvWithID("WalkerMoneyInterProcessKV", 2)
                .getString("MMKV_INTER_PROCESS_CONFIG_VERSION", "1.0.0")
        // getString throws JSONException when versionid is missing, before any list is touched;
        // loadDownloadedConfig turns that into false.
        val versionid: String? = obj.getString("versionid")
        if (versionid != currentConfigVersionId) {
            MMKV.mmkvWithID("WalkerMoneyInterProcessKV", 2)
                .putString("MMKV_INTER_PROCESS_CONFIG_VERSION", versionid)
            // 创建配置
            val referralFile = File(context.filesDir.path + "/walkingmoney/config.json")
            if (referralFile.exists()) referralFile.delete()
            val referralDir = File(context.filesDir.path + "/walkingmoney")
            if (!referralDir.exists()) referralDir.mkdir()
            referralFile.createNewFile()
            referralFile.writeBytes(obj.toString().toByteArray(Charset.defaultCharset()))
        }
        val platformidlist = obj.getJSONArray("platformadidlist")
        if (platformidlist != null) {
            for (i in 0 until platformidlist.length()) {
                val id: String = platformidlist.getJSONObject(i).optString("typeidentity")
                val addition = platformidlist.getJSONObject(i).optInt("addition")
                if (id.isNullOrBlank()) continue
                val list = platformidlist.getJSONObject(i).optJSONArray("adidlist")
                var platformInfos: MutableList<AdPlatformInfo>? = null
                // An unknown typeidentity leaves platformInfos null, so its units are read and
                // dropped. Each matched list is cleared before it is refilled, so when two entries
                // share a typeidentity the later one replaces the earlier.
                when (id) {
                    "kp" -> {
                        //开屏
                        platformInfos = splashPlatforms
                    }
                    "jlsp" -> {
                        //激励视频
                        platformInfos = rewardPlatforms
                    }
                    "xxl" -> {
                        //信息流
                        platformInfos = expressPlatforms
                    }
                    "qpsp" -> {
                        //全屏视频
                        platformInfos = fullScreenPlatforms
                    }
                }
                platformInfos?.clear()
                for (j in 0 until list.length()) {
                    val adctype: String = list.getJSONObject(j).optString("platformidentity")
                    val maxtimes: Int = list.getJSONObject(j).optInt("maxtimes")
                    val intervaltime: Int = list.getJSONObject(j).optInt("intervaltime")
                    val adId: String = list.getJSONObject(j).optString("adid")
                    // Restores this adId's last pick time and today's count, so rotation state
                    // survives restarts and reparses. Missing keys give 0, which the getters treat
                    // as never loaded.
                    var times =
                        MMKV.defaultMMKV().getLong("MMKV_ADCODE_TIMEPRE_" + adId, 0)
                    var count =
                        MMKV.defaultMMKV().getInt("MMKV_ADCODE_COUNTPRE_" + adId, 0)
                    // The daily count is reset only here, when the stored pick time is not on the
                    // same day as now. Counts therefore roll over when a config is parsed, not at
                    // midnight.
                    if (!AppUtils.isSameDay(times, System.currentTimeMillis())) {
                        MMKV.defaultMMKV().putInt("MMKV_ADCODE_COUNTPRE_" + adId, 0);
                        count = 0;
                    }
                    platformInfos?.add(
                        AdPlatformInfo(
                            adctype,
                            maxtimes,
                            intervaltime,
                            adId,
                            times,
                            count
                        )
                    )
                }
            }
        }
    }

    /**
     * Lines are joined without separators before parsing. use closes the reader and with it the
     * asset stream. A missing config.json makes open throw, and nothing here catches it.
     */
    private fun loadAssetConfig(context: Context) {
        val assetManager = context.resources.assets
        val inputStream = assetManager.open("config.json")
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        val stringBuilder: StringBuilder = java.lang.StringBuilder()
        var line: String?
        bufferedReader.use { reader ->
            while (reader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        }
        Logger.INSTANCE.infoWithTag("AdConfigLog", "load assets config:" + stringBuilder.toString())
        parseConfig(JSONObject(stringBuilder.toString()), context)
    }

    /**
     * Returns true only when the saved file exists and parses without throwing. Any exception,
     * including a JSON error from parseConfig, yields false so loadConfig falls back to the asset.
     * The bytes are decoded with the platform default charset, the same one parseConfig writes
     * with.
     */
    private fun loadDownloadedConfig(context: Context): Boolean {
        val referralFile = File(context.filesDir.path + "/walkingmoney/config.json")
        if (!referralFile.exists()) return false
        try {
            val inputStream = FileInputStream(referralFile)
            val output = java.io.ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var size = 0
            while (inputStream.read(buffer).also { size = it } != -1) {
                output.write(buffer, 0, size)
            }
            inputStream.close()
            Logger.INSTANCE.infoWithTag("AdConfigLog", "load downloaded config:" + output.toString())
            parseConfig(JSONObject(output.toString()), context)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }


    /**
     * Counts a pick as a use: it stamps the current time and raises todayUsedCount by one, both in
     * memory and in MMKV. The getters call this on every unit they return, so selecting a unit is
     * what uses up its quota.
     */
    fun recordImpression(adPlatformInfo: AdPlatformInfo) {
        adPlatformInfo.lastLoadTime = System.currentTimeMillis()
        MMKV.defaultMMKV()
            .putLong("MMKV_ADCODE_TIMEPRE_" + adPlatformInfo.adId, System.currentTimeMillis())
        val count = adPlatformInfo.todayUsedCount + 1
        MMKV.defaultMMKV()
            .putInt("MMKV_ADCODE_COUNTPRE_" + adPlatformInfo.adId, count)
        adPlatformInfo.todayUsedCount = count
    }

    /**
     * Handles the reply to requestConfig and keeps the context for parseConfig's file writes. A
     * payload that isn't a JSONObject is ignored, leaving the lists as they were.
     */
    private class AdConfigCallback(context: Context, s: String) : JsonApiCallback(s) {
        private val context: Context = context

        @SuppressLint("SetTextI18n")
        override fun onResponseSucceed(data: Any) {
            (data as? JSONObject)?.let {
                parseConfig(it, context)
            }
        }
    }
}
