package ad.tt

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Sets up the Pangle (TT) SDK and hands the loaders their TTAdNative.
 */
object TtAdSdkInitializer {

    fun initSdk(context: Context) {
        TTAdSdk.init(context, TTAdConfig.Builder().appId("YOUR_TT_APP_ID").build())
    }

    @JvmStatic
    fun createAdNative(context: Context): TTAdNative? {
        return TTAdNative(context)
    }
}
