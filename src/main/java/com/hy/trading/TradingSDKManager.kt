/*
 * Entry point the game calls. init copies the game's identifiers into GameConfig, stores the app's
 * version name in AppInfo and reports the same three values back through InitCallback. The object
 * also holds the game-side hooks for the H5 pages and the count of successful logins. All of this
 * state is process-wide.
 */
package com.hy.trading

import android.app.Activity
import app.trading.common.util.AppInfo
import app.trading.common.util.GameConfig
import com.hy.trading.bean.AppParamDataBean
import com.hy.trading.callback.BackToSelectRoleCallback
import com.hy.trading.callback.BackToSelectServerCallback
import com.hy.trading.callback.InitCallback
import com.hy.trading.callback.ReceiverDataCallback
import com.hy.trading.callback.ScreenshotCallback
import com.hy.trading.callback.SecurityZoneCallback

/**
 * 交易SDK入口
 */
object TradingSDKManager {

    /**
     * Each hook stays null until the game assigns it.
     */
    var backToSelectRoleCallback: BackToSelectRoleCallback? = null
    var backToSelectServerCallback: BackToSelectServerCallback? = null
    var receiverDataCallback: ReceiverDataCallback? = null
    var screenshotCallback: ScreenshotCallback? = null
    var securityZoneCallback: SecurityZoneCallback? = null

    /**
     * Counted by TokenCallback, once for each login that ends in success.
     */
    internal var loginSuccessCount = 0

    /**
     * 初始化SDK
     */
    fun init(
        activity: Activity,
        appId: String?,
        appKey: String?,
        gameInfoJson: String?,
        callback: InitCallback?
    ) {
        GameConfig.appId = appId
        GameConfig.appKey = appKey
        GameConfig.gameInfoJson = gameInfoJson
        // A null versionName is stored as an empty string.
        AppInfo.appVersionName =
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        // Called synchronously inside init, after the config is stored.
        callback?.initSuccess(AppParamDataBean(appId, appKey, gameInfoJson))
    }

    /**
     * The count as text, e.g. "4" after four logins; it starts at 0 in each process.
     */
    fun getGameLoginSuccessTimes(): String = loginSuccessCount.toString()
}
