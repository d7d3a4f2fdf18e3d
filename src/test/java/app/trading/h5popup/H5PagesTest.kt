/*
 * Robolectric tests of the two web pop-ups and the JavaScript bridges they register under the name
 * TradingSDKMainPageJs. Each test shows a page over one activity and takes the bridge object from
 * the shadow WebView. It calls the bridge's methods as page script would. It then checks what
 * reached the game through the TradingSDKManager callbacks, which activity was started, what
 * script the page evaluated and how the requested orientation changed. Answers that finish on
 * other threads are waited for with awaitMain, which runs the main looper. The callbacks live on
 * TradingSDKManager, not on the test, so each test sets the ones it reads before acting.
 */
package app.trading.h5popup

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT as PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE as LANDSCAPE
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import app.trading.h5popup.config.PopUrl
import com.hy.trading.TradingSDKManager
import com.hy.trading.awaitMain
import com.hy.trading.bean.AppParamDataBean
import com.hy.trading.callback.BackToSelectRoleCallback
import com.hy.trading.callback.BackToSelectServerCallback
import com.hy.trading.callback.InitCallback
import com.hy.trading.callback.ReceiverDataCallback
import com.hy.trading.callback.ScreenshotCallback
import com.hy.trading.callback.SecurityZoneCallback
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class H5PagesTest {
    /**
     * setup() takes the activity through its start-up states, so pop-ups can be anchored to its
     * decor view. JUnit makes a new test instance per test method, so each test gets its own
     * activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Every callback the game side receives is appended here with a prefix, so one list equality
     * check proves both which callbacks fired and in what order.
     */
    private val toGame = mutableListOf<String>()

    /**
     * Set in the constructor so the role and server callbacks are in place for every test,
     * including tests that reach them through a bridge without setting them.
     */
    init {
        TradingSDKManager.backToSelectRoleCallback = object : BackToSelectRoleCallback {
            override fun selectGameRole(orderInfo: String) {
                toGame += "role:$orderInfo"
            }
        }
        TradingSDKManager.backToSelectServerCallback = object : BackToSelectServerCallback {
            override fun selectGameServer(orderInfo: String) {
                toGame += "server:$orderInfo"
            }
        }
    }

    @Test
    fun backIconOpensShelfPageWhoseBridgeClosesIt() {
        // Set before the click, because the page the click opens is expected to load this address.
        PopUrl.url.value = "https://shelf.test/index.html"
        val backTo = BackToIconPopWindow(activity)
        // The test keeps no reference to the pop-up the click opens, so it finds it as the
        // application's latest popup window.
        backTo.backToIcon.performClick()
        val shelf =
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as GoodsShelvesPopWindow
        assertTrue(shelf.isShowing)
        // While it shows, the shelf is expected to hold the activity in portrait. Closing it
        // should bring back sensor landscape, which is checked at the end.
        assertEquals(PORTRAIT, activity.requestedOrientation)
        assertEquals("https://shelf.test/index.html", shadowOf(shelf.mWebView).lastLoadedUrl)

        // A second click after the address changes must not reload the page: the first address is
        // still the last one loaded into the same WebView.
        PopUrl.url.value = "https://shelf.test/other.html"
        backTo.backToIcon.performClick()
        assertEquals("https://shelf.test/index.html", shadowOf(shelf.mWebView).lastLoadedUrl)

        // The role and server answers go to the callbacks installed in init, in the order they are
        // called.
        val bridge = shelfBridge(shelf)
        bridge.backToSelectRole("r1")
        bridge.backToSelectServer("s1")
        assertEquals(listOf("role:r1", "server:s1"), toGame)
        // Only a positive height is required, since the value depends on the emulated device.
        assertTrue(bridge.getPhoneStatusBarHeight() > 0)
        bridge.closeView()
        assertFalse(shelf.isShowing)
        assertEquals(LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun tradingPageBridgeReachesGameAndGameReachesPage() {
        val page = showTradingPage()
        val bridge = tradingBridge(page)
        // The security-zone callback counts this down, so the later await can tell it was called,
        // even from another thread.
        val security = CountDownLatch(1)
        TradingSDKManager.receiverDataCallback = object : ReceiverDataCallback {
            override fun onHandleReceiverData(dataJson: String) {
                toGame += "data:$dataJson"
            }
        }
        TradingSDKManager.screenshotCallback = object : ScreenshotCallback {
            override fun screenshotSuccess() {
                toGame += "screenshot"
            }
        }
        TradingSDKManager.securityZoneCallback = object : SecurityZoneCallback {
            override fun isSecurityZone() = security.countDown()
        }
        // With false the page stays open. With true the data is still delivered and the page
        // closes.
        bridge.sendDataToGame("{\"a\":1}", false)
        assertTrue(page.isShowing)
        bridge.sendDataToGame("{\"b\":2}", true)
        assertFalse(page.isShowing)
        // Either choice is expected to close the page, so each is tried on a freshly shown one.
        for (choose in listOf({ bridge.backToSelectRole("r2") },
            { bridge.backToSelectServer("s2") })) {
            page.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
            choose()
            assertFalse(page.isShowing)
        }
        // Set to portrait first, so the screenshot call can be seen to restore sensor landscape.
        activity.requestedOrientation = PORTRAIT
        bridge.screenshots()
        // The screenshot callback comes later, so the main looper is run until it is recorded.
        // Only then are the orientation and the full call order checked.
        awaitMain { toGame.contains("screenshot") }
        assertEquals(LANDSCAPE, activity.requestedOrientation)
        assertEquals(
            listOf("data:{\"a\":1}", "data:{\"b\":2}", "role:r2", "server:s2", "screenshot"),
            toGame
        )
        // The await allows up to five seconds, so the callback may arrive from any thread.
        bridge.checkSecurityZone()
        assertTrue(security.await(5, TimeUnit.SECONDS))

        // The browser address and the share text are each expected to leave as a started activity.
        // The share goes through a chooser whose EXTRA_INTENT carries the text.
        bridge.gotoBrowser("https://pay.test/order")
        assertEquals("https://pay.test/order", shadowOf(activity).nextStartedActivity.dataString)
        bridge.phoneShare("look")
        val chooser = shadowOf(activity).nextStartedActivity
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT))

        // Game-to-page calls are expected as javascript: URLs that call a named page function.
        // String data is wrapped in double quotes with its inner double quotes backslash-escaped,
        // while a boolean goes in bare. The apostrophe in the second case shows that single quotes
        // are left as they are.
        page.callScreenshots("{\"s\":1}")
        assertEquals("""javascript:screenshotsCallback("{\"s\":1}")""", lastScript(page))
        // Handing the screenshot result to the page is expected to switch the activity back to
        // portrait.
        assertEquals(PORTRAIT, activity.requestedOrientation)
        page.callReceiverData("{\"r\":\"it's\"}")
        assertEquals("""javascript:receiverDataCallback("{\"r\":\"it's\"}")""", lastScript(page))
        page.callSecurityZone(true)
        assertEquals("javascript:securityZoneCallback(true)", lastScript(page))
    }

    @Test
    fun uploadPutsFileToSignedUrlAndTellsThePage() {
        // Port 0 lets the system pick a free port, and url() reports the one chosen.
        val server = StubServer.start(0)
        try {
            val page = showTradingPage()
            // Created under the activity's cache directory, where an upload is expected to be
            // accepted. The upload is then expected to put these three bytes at the signed
            // address.
            val file = File.createTempFile("shot", ".png", activity.cacheDir)
            file.writeBytes(byteArrayOf(1, 2, 3))
            tradingBridge(page).putFileToAliYun(file.path, server.url() + "/upload/shot.png")
            // Waits for any script at all, because the upload answers from another thread.
            awaitMain { lastScript(page) != null }
            assertEquals("javascript:getUploadStatus(true)", lastScript(page))
            assertEquals(listOf<Byte>(1, 2, 3), server.uploaded("shot.png").toList())

            // An empty file is expected to fail. StubServer also answers an empty PUT body with
            // status 400.
            val empty = File.createTempFile("empty", ".png", activity.cacheDir)
            tradingBridge(page).putFileToAliYun(empty.path, server.url() + "/upload/empty.png")
            awaitMain { lastScript(page) == "javascript:getUploadStatus(false)" }
            // Made in the default temp directory, outside the app's cache. The upload is expected
            // to refuse it before contacting the server: the failure status is checked without
            // waiting, and nothing is stored.
            val outside = File.createTempFile("secret", ".txt")
            outside.writeBytes(byteArrayOf(4))
            val other = showTradingPage()
            tradingBridge(other).putFileToAliYun(outside.path, server.url() + "/upload/secret.txt")
            assertEquals("javascript:getUploadStatus(false)", lastScript(other))
            assertNull(server.uploaded("secret.txt"))

            // Called on the bridge's own thread, the page touches its WebView on the main thread.
            val third = showTradingPage()
            // The empty path is expected to fail. Joining the thread first means the null check
            // right after shows the answer was posted to the main looper, not evaluated at once.
            thread { tradingBridge(third).putFileToAliYun("", server.url() + "/upload/none.png") }
                .join()
            assertNull(lastScript(third))
            awaitMain { lastScript(third) == "javascript:getUploadStatus(false)" }
        } finally {
            // Stopped in finally so the listening port is freed even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun initGivesThePagesWhatTheGameGave() {
        // initSuccess is expected to be called before init returns, because the result is read
        // right after, without waiting.
        var initResult: AppParamDataBean? = null
        TradingSDKManager.init(activity, "app-1", "key-1", "{\"server\":3}", object : InitCallback {
            override fun onSuccess(result: String?) {}

            override fun onError(code: Int, msg: String?) {}

            override fun initSuccess(appParamDataBean: AppParamDataBean) {
                initResult = appParamDataBean
            }
        })
        assertEquals(AppParamDataBean("app-1", "key-1", "{\"server\":3}"), initResult)
        // This shelf page is built but never shown. Its bridge is still expected to give the same
        // answers as the shown trading page's bridge.
        val shelf = shelfBridge(GoodsShelvesPopWindow(activity))
        val trading = tradingBridge(showTradingPage())
        for ((appId, gameInfo) in listOf(
            shelf.getGameAppID() to shelf.getGameInfoJson(),
            trading.getGameAppID() to trading.getGameInfoJson()
        )) {
            // The app id call is expected to return JSON carrying both the id and the key given to
            // init. The game info should come back as the exact string given to init.
            assertEquals("key-1", JSONObject(appId).getString("appKey"))
            assertEquals("app-1", JSONObject(appId).getString("appId"))
            assertEquals("{\"server\":3}", gameInfo)
        }
        assertEquals("1.5.7", JSONObject(shelf.getVersionName()).getString("sdkVersionName"))
        assertEquals(TradingSDKManager.getGameLoginSuccessTimes(), shelf.getGameLoginSuccessTimes())
        // Only the presence of a model key is checked, since device values differ from one
        // environment to another.
        assertTrue(JSONObject(trading.getDeviceInfo()).has("model"))
    }

    /**
     * Shows a new trading page centred over the activity, so tests can check whether it closes.
     */
    private fun showTradingPage() = TradingH5PopWindow(activity).apply {
        showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Both pages register their bridge under the same JavaScript name. The cast fails the test if
     * the object is not of the expected class.
     */
    private fun shelfBridge(shelf: GoodsShelvesPopWindow) = shadowOf(shelf.mWebView)
        .getJavascriptInterface("TradingSDKMainPageJs") as GoodsShelvesPopWindow.JsInterface

    private fun tradingBridge(page: TradingH5PopWindow) = shadowOf(page.webView)
        .getJavascriptInterface("TradingSDKMainPageJs") as TradingH5PopWindow.JsBridge

    /**
     * Null until the page has evaluated any script. The upload test uses this to tell when an
     * answer has arrived.
     */
    private fun lastScript(page: TradingH5PopWindow) =
        shadowOf(page.webView).lastEvaluatedJavascript
}
