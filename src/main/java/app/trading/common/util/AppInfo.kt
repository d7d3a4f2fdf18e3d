/*
 * Holds the app's version name, which TradingSDKManager.init fills in, and builds a one-line JSON
 * description of the device from Build fields and the activity's display metrics.
 */
package app.trading.common.util

import android.app.Activity
import android.os.Build
import org.json.JSONObject

/**
 * 应用及设备信息
 */
object AppInfo {
    /**
     * Stays empty until init runs.
     */
    var appVersionName = ""

    /**
     * The device's facts, as a JSON string.
     */
    fun deviceInfo(activity: Activity): String {
        val metrics = activity.resources.displayMetrics
        return JSONObject().apply {
            put("brand", Build.BRAND)
            put("manufacturer", Build.MANUFACTURER)
            put("model", Build.MODEL)
            put("osVersion", Build.VERSION.RELEASE)
            put("sdkInt", Build.VERSION.SDK_INT)
            put("screenWidth", metrics.widthPixels)
            put("screenHeight", metrics.heightPixels)
            // The Float is widened to Double before going into the JSON.
            put("density", metrics.density.toDouble())
            put("isEmulator", BitmapUtils.isEmulator())
        }.toString()
    }
}
