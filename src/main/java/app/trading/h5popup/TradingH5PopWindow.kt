/*
 * Shows a full-screen popup that hosts a web page and exposes a JavaScript bridge to it. Through
 * the bridge the page can read device, version and game data, close the popup, open links, share
 * text, upload a file, and hand data or selection requests to the host's TradingSDKManager
 * callbacks. Native results reach the page through evaluateJavascript calls to page functions such
 * as screenshotsCallback, receiverDataCallback, securityZoneCallback and getUploadStatus.
 * Screenshots take two steps: screenshots() forces landscape and notifies the host, and the host
 * later calls callScreenshots(), which forces portrait and passes the result to the page.
 */
package app.trading.h5popup

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import com.hy.trading.R
import com.hy.trading.TradingSDKManager
import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.view.widget.CommonWebView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.trading.sdk.upload.FileUploader
import app.trading.common.util.AppInfo
import app.trading.common.util.BitmapUtils
import app.trading.common.util.GameConfig
import app.core.network.ApiRequest

/**
 * @Description      TradingSDK的H5Pop窗口
 */
class TradingH5PopWindow(var activity: Activity) : BasePopWindow(), View.OnClickListener {

    /**
     * Assigned in initViews during construction, so callScreenshots, callReceiverData,
     * callSecurityZone and UploadCallback can rely on it.
     */
    lateinit var webView: CommonWebView
    val logTag = "TradingSDKH5PopWindow"

    /**
     * Window size and focus are set before inflation, and initViews must run here so the lateinit
     * webView exists before any call* method is invoked.
     */
    init {
        setupWindowProps()
        initViews()
    }

    fun setupWindowProps() {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Making the popup focusable lets the web view inside it receive key and text input.
        isFocusable = true
    }

    fun initViews() {
        val inflater = LayoutInflater.from(activity)
        contentView = inflater.inflate(R.layout.pop_window_sdkh5, null)

        webView = contentView.findViewById(R.id.mWebView)

        webView.run {
            requestFocus()
            isEnabled = true
            // The page reaches JsBridge under the global name TradingSDKMainPageJs, and only
            // methods marked @JavascriptInterface are callable from script.
            addJavascriptInterface(JsBridge(), "TradingSDKMainPageJs")
        }
    }

    /**
     * 暂无任何点击事件
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
        }
    }

    /**
     * 关闭Pop
     */
    fun dismissPop() {
        // The isShowing guard makes repeated closes harmless, for example closeView followed by
        // sendDataToGame with needToDismissPop set.
        if (this.isShowing) {
            //恢复横屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            this.dismiss()
        }
    }

    fun callScreenshots(screenshotJson: String) {
        // evaluateJavascript and orientation changes must run on the UI thread, while callers such
        // as host callbacks may run on any thread.
        activity.runOnUiThread {
            //强制竖屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // JSONObject.quote turns the payload into one escaped JS string literal, so {"a":1} is
            // passed as "{\"a\":1}" and its inner quotes cannot end the call early.
            webView.evaluateJavascript(
                "javascript:screenshotsCallback(${JSONObject.quote(screenshotJson)})", null
            )
        }
    }

    fun callReceiverData(dataJson: String) {
        activity.runOnUiThread {
            webView.evaluateJavascript(
                "javascript:receiverDataCallback(${JSONObject.quote(dataJson)})", null
            )
        }
    }

    fun callSecurityZone(securityZone: Boolean) {
        activity.runOnUiThread {
            // A Kotlin Boolean interpolates as a bare true or false literal, so no quoting is
            // needed here.
            webView.evaluateJavascript("javascript:securityZoneCallback($securityZone)", null)
        }
    }

    /**
     * JS与Android通信的通道
     */
    inner class JsBridge {

        /**
         * Bridge methods are invoked off the UI thread, which is why the ones that touch the
         * window switch to it with runOnUiThread.
         */
        @JavascriptInterface
        fun getDeviceInfo(): String {
            return AppInfo.deviceInfo(activity)
        }

        @JavascriptInterface
        fun getVersionName(): String {
            // Returns a JSON object string holding the SDK version and the host app's version
            // name.
            return JSONObject().apply {
                put("sdkVersionName", "1.5.7")
                put("appVersionName", AppInfo.appVersionName)
            }.toString()
        }

        @JavascriptInterface
        fun getGameInfoJson(): String {
            // A null game config becomes an empty string, so the page always receives a String.
            val needReturnJson = GameConfig.gameInfoJson ?: ""
            Log.d(logTag, needReturnJson)
            return needReturnJson
        }

        @JavascriptInterface
        fun closeView() {
            activity.runOnUiThread {
                dismissPop()
            }
        }

        @JavascriptInterface
        fun gotoBrowser(payUrl: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(payUrl))
            activity.startActivity(intent)
        }

        /**
         * @param dataJson          父游戏端需要的数据
         * @param needToDismissPop  是否需要销毁pop
         */
        @JavascriptInterface
        fun sendDataToGame(dataJson: String, needToDismissPop: Boolean) {
            // The popup is closed before the host callback runs, so the host sees it already gone.
            // With needToDismissPop false, the popup stays open.
            activity.runOnUiThread {
                if (needToDismissPop) {
                    dismissPop()
                }
                TradingSDKManager.receiverDataCallback?.onHandleReceiverData(dataJson)
            }
        }

        @JavascriptInterface
        fun getPhoneStatusBarHeight(): Int {
            return try {
                // If the dimen is missing, getIdentifier returns 0 and getDimensionPixelSize
                // throws, so the catch returns 25 dp converted by dpToPx.
                val resourceId = activity.resources
                    .getIdentifier("status_bar_height", "dimen", "android")
                activity.resources.getDimensionPixelSize(resourceId)
            } catch (e: Exception) {
                e.printStackTrace()
                BitmapUtils.dpToPx(25f)
            }
        }

        @JavascriptInterface
        fun backToSelectRole(orderInfo: String) {
            activity.runOnUiThread {
                // The popup closes first, and then orderInfo is handed to the host's
                // role-selection callback.
                dismissPop()
                TradingSDKManager.backToSelectRoleCallback?.selectGameRole(orderInfo)
            }
        }

        @JavascriptInterface
        fun backToSelectServer(orderInfo: String) {
            activity.runOnUiThread {
                dismissPop()
                TradingSDKManager.backToSelectServerCallback?.selectGameServer(orderInfo)
            }
        }

        @JavascriptInterface
        fun getGameAppID(): String {
            return JSONObject().apply {
                put("appId", GameConfig.appId)
                put("appKey", GameConfig.appKey)
            }.toString()
        }

        @JavascriptInterface
        fun screenshots() {
            // The two withContext blocks run in sequence, so orientation is switched on Main
            // before the host's screenshot callback runs on IO.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    //强制横屏
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
                withContext(Dispatchers.IO) {
                    TradingSDKManager.screenshotCallback?.screenshotSuccess()
                }
            }
        }

        @JavascriptInterface
        fun putFileToAliYun(filePathStr: String, signedUrlStr: String) {
            try {
                Log.d(logTag, "filePathStr=${filePathStr}")
                // An empty path or URL is reported to the page as a failed upload, and no upload
                // starts.
                if (TextUtils.isEmpty(filePathStr) || TextUtils.isEmpty(signedUrlStr)) {
                    activity.runOnUiThread {
                        webView.evaluateJavascript("javascript:getUploadStatus(false)", null)
                    }
                    return
                }
                // canonicalFile resolves ".." segments and symlinks, so a path like
                // filesDir/../shared_prefs/x resolves outside filesDir and fails the check below.
                val file = File(filePathStr).canonicalFile
                // The page may only upload the app's own files, such as the game's screenshots.
                val appFolders = listOf(
                    activity.filesDir, activity.cacheDir,
                    activity.getExternalFilesDir(null), activity.externalCacheDir
                )
                // Null folders, such as external storage that is unavailable, are skipped.
                // File.startsWith compares whole path components rather than string prefixes.
                if (appFolders.none { it != null && file.startsWith(it.canonicalFile) }) {
                    throw SecurityException("$file is outside the app's folders")
                }
                val fileUploader = FileUploader().apply {
                    signedUrl = signedUrlStr
                    callback = UploadCallback()
                }
                // The upload outcome reaches the page through UploadCallback as
                // getUploadStatus(true) or getUploadStatus(false).
                fileUploader.upload(file)
            } catch (e: Exception) {
                // Every failure, including the folder check above, is reported to the page as
                // getUploadStatus(false).
                activity.runOnUiThread {
                    webView.evaluateJavascript("javascript:getUploadStatus(false)", null)
                }
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun isEmulator(): Boolean {
            return BitmapUtils.isEmulator()
        }

        @JavascriptInterface
        fun checkSecurityZone() {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // A result for the page goes through callSecurityZone, which forwards the
                    // boolean to securityZoneCallback.
                    TradingSDKManager.securityZoneCallback?.isSecurityZone()
                }
            }
        }

        @JavascriptInterface
        fun phoneShare(text: String) {
            val shareIntent = Intent().also {
                it.action = Intent.ACTION_SEND
                it.type = "text/plain"
                it.putExtra(Intent.EXTRA_TEXT, text)
            }
            // The share sheet is titled with the chooser label and offers every app that accepts
            // plain-text ACTION_SEND.
            activity.startActivity(Intent.createChooser(shareIntent, "分享到"))
        }

        /**
         * Maps the request outcome onto the page's getUploadStatus, with true on success and false
         * on failure.
         */
        inner class UploadCallback : ApiRequest.ResponseCallback() {
            override fun onRequestSuccess(data: Any?) {
                webView.evaluateJavascript("javascript:getUploadStatus(true)", null)
            }

            override fun onRequestDefeat(data: ResponseBean) {
                webView.evaluateJavascript("javascript:getUploadStatus(false)", null)
            }
        }
    }
}
