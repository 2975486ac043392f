package app.ads

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Process
import androidx.core.graphics.drawable.DrawableCompat
import com.tencent.mmkv.MMKV
import java.util.Calendar

/**
 * Screen sizes and unit conversion (from the system display metrics, so no context is needed),
 * day arithmetic, and a few app-wide checks.
 */
object AppUtils {

    fun dpToPx(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * Rounded to the nearest whole dp.
     */
    fun px2dp(px: Float): Int {
        return (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * Same calendar day in the device's time zone.
     */
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val first = Calendar.getInstance()
        first.timeInMillis = time1
        val second = Calendar.getInstance()
        second.timeInMillis = time2
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
                first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    fun millisUntilNextHour(): Long {
        val now = System.currentTimeMillis()
        val nextHour = Calendar.getInstance()
        nextHour.timeInMillis = now
        nextHour.set(Calendar.MINUTE, 0)
        nextHour.set(Calendar.SECOND, 0)
        nextHour.set(Calendar.MILLISECOND, 0)
        nextHour.add(Calendar.HOUR_OF_DAY, 1)
        return nextHour.timeInMillis - now
    }

    /**
     * The name of the process this code runs in, or null when the system does not list it.
     */
    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses ?: return null
        for (process in processes) {
            if (process.pid == pid) {
                return process.processName
            }
        }
        return null
    }

    /**
     * Whether the app is a debuggable build (android:debuggable in the manifest). The running
     * Application is found through ActivityThread.currentApplication(), called by reflection as
     * ActivityThread is not in the public SDK; before the Application exists this is false.
     */
    fun isDebug(): Boolean {
        val application = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Application
        } catch (e: Exception) {
            null
        } ?: return false
        return application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /**
     * Marks now as the last reward-video time; SplashActivity resets the daily reward-video count
     * when that time is not today.
     */
    fun saveRewardVideoTime() {
        MMKV.defaultMMKV().putLong("MMKV_LAST_REWARDVIDEO_TIME", System.currentTimeMillis())
    }

    /**
     * Mutated first, so other drawables from the same resource keep their colour.
     */
    fun tintDrawable(drawable: Drawable, tint: ColorStateList): Drawable {
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTintList(wrapped, tint)
        return wrapped
    }
}
