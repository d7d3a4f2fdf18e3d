/*
 * Hosts a full-screen, focusable popup whose web view exposes a JavaScript bridge named
 * TradingSDKMainPageJs. Page scripts call the inner JsInterface to close the popup, pass role or
 * server selection JSON to callbacks held on TradingSDKManager, open a share chooser, and read
 * game, version, device, emulator and status-bar data. Bridge methods that touch the window or the
 * callbacks post their work to the activity's UI thread, because WebView invokes JavaScript
 * interface methods on a background thread. Closing switches the activity to sensor landscape,
 * undoing the portrait lock BackToIconPopWindow applies before showing the popup.
 */
package app.trading.h5popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.hy.trading.R
import com.hy.trading.TradingSDKManager
import com.hy.trading.view.widget.CommonWebView
import org.json.JSONObject
import app.trading.common.util.AppInfo
import app.trading.common.util.BitmapUtils
import app.trading.common.util.GameConfig

/**
 *商品货架h5弹窗
 */
class GoodsShelvesPopWindow(var activity: Activity) : BasePopWindow(), View.OnClickListener {

    /**
     * Assigned in initWebView during construction; BackToIconPopWindow loads its URL through this
     * field before showing the popup.
     */
    lateinit var mWebView: CommonWebView
    private val tag = "GoodsShelvesPopWindow"

    init {
        configureWindow()
        initWebView()
    }

    @SuppressLint("JavascriptInterface", "InflateParams")
    private fun initWebView() {
        contentView =
            LayoutInflater.from(activity).inflate(R.layout.pop_window_goods_shelves, null)
        mWebView = contentView.findViewById(R.id.mWebView)
        mWebView.requestFocus()
        mWebView.isEnabled = true
        // Page scripts reach JsInterface through this global name, and on API 17 and later only
        // methods annotated with @JavascriptInterface can be called from JavaScript.
        mWebView.addJavascriptInterface(
            JsInterface(), "TradingSDKMainPageJs"
        )
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

        }
    }

    private fun configureWindow() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so the web view can take keyboard input and the back key can dismiss the
        // popup.
        isFocusable = true
    }

    inner class JsInterface {
        /**
         * 关闭h5界面
         */
        @JavascriptInterface
        fun closeView() {
            activity.runOnUiThread {
                dismissPopup(this@GoodsShelvesPopWindow)
            }
        }

        /**
         * 返回游戏sdk选择角色
         */
        @JavascriptInterface
        fun backToSelectRole(orderInfo: String) {
            // The JSON string is forwarded unchanged; if no role callback is registered, the safe
            // call in notifyRoleSelected drops it without error.
            activity.runOnUiThread {
                notifyRoleSelected(orderInfo)
            }
        }

        /**
         * 返回游戏sdk用于关闭选服页面
         * @param orderInfo 选择游戏区服之后的json信息
         */
        @JavascriptInterface
        fun backToSelectServer(orderInfo: String) {
            activity.runOnUiThread {
                notifyServerSelected(orderInfo)
            }
        }

        /**
         * 获取手机是否虚拟机
         * @return 是返回true，否返回false
         */
        @JavascriptInterface
        fun isEmulator(): Boolean = BitmapUtils.isEmulator()

        /**
         * 获取游戏信息
         * @return 游戏信息的json字符串,如果是json格式的那么可以使用JSON.parse()进行解析即可得到相应的key
         */
        @JavascriptInterface
        fun getGameInfoJson(): String {
            // A null game info becomes an empty string, so JavaScript always receives a string.
            val gameInfoJson = GameConfig.gameInfoJson ?: ""
            Log.d(tag, gameInfoJson)
            return gameInfoJson
        }

        /**
         * 游戏登陆成功的次数
         * @return 相应的成功次数
         */
        @JavascriptInterface
        fun getGameLoginSuccessTimes(): String {
            return TradingSDKManager.getGameLoginSuccessTimes()
        }

        /**
         * 获取游戏的appId
         * @return 包含appId以及appKey的json字符串,如果需要获取其它数据请使用getGameInfoJson()
         */
        @JavascriptInterface
        fun getGameAppID(): String {
            val appIDJson = JSONObject()
            appIDJson.put("appId", GameConfig.appId)
            appIDJson.put("appKey", GameConfig.appKey)
            return appIDJson.toString()
        }

        /**
         * 分享功能
         * @param text 分享的内容
         */
        @JavascriptInterface
        fun phoneShare(text: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // The chooser makes the user pick a target app on every share instead of using a
            // remembered default.
            activity.startActivity(Intent.createChooser(intent, "分享到"))
        }

        /**
         * 获取sdk版本和游戏版本的json字符串
         * @return 包含sdkVersionName和appVersionName的json字符串
         */
        @JavascriptInterface
        fun getVersionName(): String {
            // Returns a two-key JSON object; the SDK version is a fixed literal, and the app
            // version comes from AppInfo.
            val versionJson  = JSONObject()
            versionJson.put("sdkVersionName", "1.5.7")
            versionJson.put("appVersionName", AppInfo.appVersionName)
            return versionJson.toString()
        }

        /**
         * 获取用户手机的信息
         * @return 此方法大致返回的是一个json字符串，里面有手机的很多信息
         */
        @JavascriptInterface
        fun getDeviceInfo(): String = AppInfo.deviceInfo(activity)

        /**
         * 获取手机的状态栏高度
         * @return 状态栏的高度,单位是像素
         */
        @JavascriptInterface
        fun getPhoneStatusBarHeight(): Int {
            return try {
                // getIdentifier returns 0 when the platform has no status_bar_height dimen, and
                // getDimensionPixelSize(0) then throws, which sends control to the fallback below.
                val resourceId =
                    activity.resources.getIdentifier(
                        "status_bar_height",
                        "dimen",
                        "android"
                    )
                activity.resources.getDimensionPixelSize(resourceId)
            } catch (e: Exception) {
                e.printStackTrace()
                // Fallback height when the lookup throws, taken from BitmapUtils.dpToPx(25f).
                BitmapUtils.dpToPx(25f)
            }
        }

        private fun notifyRoleSelected(orderInfo: String) {
            TradingSDKManager.backToSelectRoleCallback?.selectGameRole(orderInfo)
        }

        private fun notifyServerSelected(orderInfo: String) {
            TradingSDKManager.backToSelectServerCallback?.selectGameServer(orderInfo)
        }

        private fun dismissPopup(popup: GoodsShelvesPopWindow) {
            // The guard makes repeated closeView calls harmless: only a showing popup changes
            // orientation and is dismissed.
            if (popup.isShowing) {
                popup.activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                popup.dismiss()
            }
        }
    }// JSInterface
}
