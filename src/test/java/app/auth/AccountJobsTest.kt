/*
 * Robolectric tests of the account handlers against a local stub server. Each test points
 * RequestManager.baseUrl at the server, drives a handler by calling onRequestSuccess or
 * onRequestDefeat directly, and checks UserSession, the login counter and the strings collected in
 * callback.results. Those strings take the form success:value or error:code:msg. Handlers that
 * send a follow-up request answer later on the main looper, so those checks wait with awaitMain;
 * the others are checked at once. The last test checks that annotated bean fields are written
 * under their keys.
 */
package app.auth

import android.graphics.Bitmap
import app.auth.request.AuthCheckResult
import app.auth.request.CallbackResult
import app.auth.request.DataCallbackResult
import app.auth.request.LoginOutResult
import app.auth.request.LoginResult
import app.auth.request.LoginResultV2
import app.auth.request.LoginResultV3
import app.auth.request.ResultCallbackData
import app.core.util.UserSession
import com.galravex.statistics.bean.SdkAppraisalBean
import com.hy.trading.Recorder
import com.hy.trading.TradingSDKManager
import com.hy.trading.awaitMain
import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.bean.GoodsShelvesListBean
import com.hy.trading.user.bean.LoginDataBean
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import sdk.http.util.JsonUtils
import sdk.trading.core.base.network.RequestManager
import sdk.trading.core.user.request.IdCardRequestHolder
import sdk.trading.core.user.request.LoginRequestHolder
import sdk.trading.core.user.request.ProfileRequestHolder

/**
 * Native graphics mode makes Bitmap compress and decode produce real JPEG bytes, which the ID-card
 * test needs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and results.
     */
    private val server = StubServer.start(0)
    private val callback = Recorder()

    @Before
    fun pointAtStub() {
        // Reset before every test because some tests change it, and RequestManager is
        // process-wide.
        RequestManager.baseUrl = server.url()
    }

    @After
    fun stopStub() {
        server.stop()
    }

    @Test
    fun loginStoresSessionAndEndsAfterGrayEnvCheck() {
        // The counter is global and never reset, so the test measures the rise from its starting
        // value.
        val before = TradingSDKManager.getGameLoginSuccessTimes().toInt()
        listOf(
            LoginResponseHandler(callback, LoginResult("v1")),
            LoginResponseHandlerV2(callback, LoginResultV2("v2")),
            LoginResponseHandlerV3(callback, LoginResultV3("v3")),
            LoginResponseCallback(callback, LoginRequestHolder("cb"))
        ).forEachIndexed { i, handler ->
            val loginData = LoginDataBean(token = "t$i", uid = "u$i")
            handler.onRequestSuccess(ResponseBean(200, "ok", loginData))
            // Checked before waiting: the session must be stored synchronously, before any
            // follow-up request answers.
            assertEquals("t$i", UserSession.token)
            assertEquals("u$i", UserSession.loginData?.uid)
            // Waiting for each result before the next handler keeps the results in order, so index
            // i lines up.
            awaitMain { callback.results.size == i + 1 }
        }
        assertEquals(listOf("v1", "v2", "v3", "cb").map { "success:$it" }, callback.results)
        // Four successful logins, four increments.
        assertEquals((before + 4).toString(), TradingSDKManager.getGameLoginSuccessTimes())
    }

    @Test
    fun loginFailuresReachOnError() {
        val handler = LoginResponseHandler(callback, LoginResult("v1"))
        // Null login data is expected to give code -100.
        handler.onRequestSuccess(ResponseBean(200, "ok", null))
        // An empty token is expected back as error 401 token missing.
        handler.onRequestSuccess(ResponseBean(200, "ok", LoginDataBean(token = "")))
        // Both results must arrive before baseUrl changes, because commit reads baseUrl when it
        // sends.
        awaitMain { callback.results.size == 2 }
        // Unknown path: the HTTP 404 skips JSON parsing and the raw page becomes msg, so only the
        // prefix is checked.
        RequestManager.baseUrl = server.url() + "/missing"
        handler.onRequestSuccess(ResponseBean(200, "ok", LoginDataBean(token = "t")))
        awaitMain { callback.results.size == 3 }
        // Port 1 of the same host: nothing listens there.
        RequestManager.baseUrl = server.url().substringBeforeLast(":") + ":1"
        // Nothing listens there, so the connect fails with an IOException, reported as -1 with the
        // exception's message.
        handler.onRequestSuccess(ResponseBean(200, "ok", LoginDataBean(token = "t")))
        awaitMain { callback.results.size == 4 }
        assertEquals("error:-100:接口数据错误，请稍后重试", callback.results[0])
        assertEquals("error:401:token missing", callback.results[1])
        assertTrue(callback.results[2].startsWith("error:404:"))
        assertTrue(callback.results[3].startsWith("error:-1:"))

        // With no base URL nothing is sent, so nothing answers.
        RequestManager.baseUrl = ""
        // getUrl is now empty, so commit returns without sending and nothing is posted.
        handler.onRequestSuccess(ResponseBean(200, "ok", LoginDataBean(token = "t")))
        // A fixed pause, since there is no result to wait for.
        Thread.sleep(300)
        awaitMain { true }
        assertEquals(4, callback.results.size)
    }

    @Test
    fun logoutClearsSession() {
        UserSession.token = "t"
        UserSession.loginData = LoginDataBean(uid = "u")
        // No wait: the session and the result are expected straight away.
        LoginOutResponseHandler(callback, LoginOutResult("bye"))
            .onRequestSuccess(ResponseBean(200, "ok", true))
        // Reset to empty, not null, matching UserSession's starting value.
        assertEquals("", UserSession.token)
        assertEquals(null, UserSession.loginData)
        assertEquals(listOf("success:bye"), callback.results)
    }

    @Test
    fun authCheckReportsItsValue() {
        val handler = AuthCheckResponseHandler(callback, AuthCheckResult("checked"))
        // Success reports the captured value, not the data; the defeat passes code and msg
        // through.
        handler.onRequestSuccess(ResponseBean(200, "ok", true))
        handler.onRequestDefeat(ResponseBean(500, "busy", null))
        assertEquals(listOf("success:checked", "error:500:busy"), callback.results)
    }

    @Test
    fun resultHandlersReportTheirCapturedValue() {
        // All five handlers get the same bean, and each is expected to report only its captured
        // value.
        val data = ResponseBean(200, "ok", mapOf("id" to 1))
        CallbackResultHandler(callback, CallbackResult("a")).onRequestSuccess(data)
        DataCallbackHandler(callback, DataCallbackResult("b")).onRequestSuccess(data)
        ResultCallbackHandler(callback, ResultCallbackData("c")).onRequestSuccess(data)
        ProfileBeanCallback(callback, ProfileRequestHolder("d")).onRequestSuccess(data)
        SingleBeanCallback(callback, IdCardRequestHolder("e")).onRequestSuccess(data)
        assertEquals(listOf("a", "b", "c", "d", "e").map { "success:$it" }, callback.results)
    }

    @Test
    fun idCardPhotosArePostedAndUnreadableOnesRefused() {
        val front = photo("front.jpg")
        val behind = photo("behind.jpg")
        // submit takes the back photo first: in the third call the file in second place is refused
        // as idCardFront.
        runBlocking { IdCardSubmitter.submit(behind, front, callback) }
        awaitMain { callback.results.size == 1 }
        // This function takes the front photo first.
        runBlocking { submitIdCardAuthentication(front, behind, callback) }
        awaitMain { callback.results.size == 2 }
        // Not an image, so it is expected to be refused with code 1001.
        val notAPhoto = File.createTempFile("front", ".txt").apply { writeText("text") }
        runBlocking { IdCardSubmitter.submit(behind, notAPhoto, callback) }
        awaitMain { callback.results.size == 3 }
        // 1.0 rather than 1 fits ApiRequest parsing data as Any, since Gson reads JSON numbers as
        // Double.
        callback.results.take(2).forEach { assertTrue(it, it.contains("\"auth_status\":1.0")) }
        assertEquals("error:1001:idCardFront can't be read", callback.results[2])
    }

    @Test
    fun beansAreWrittenUnderTheirAnnotatedKeys() {
        // netSampleRate is expected under its annotated key, not its Kotlin name.
        val appraisal = JsonUtils.objectToJson(SdkAppraisalBean(netSampleRate = 7))
        assertTrue(appraisal.contains("\"nrmf\":7"))
        // list is expected to be written as data.
        val shelves = JsonUtils.objectToJson(GoodsShelvesListBean(list = arrayListOf()))
        assertTrue(shelves.contains("\"data\":[]"))
        assertTrue(JsonUtils.objectToJson(LoginDataBean(token = "t")).contains("\"token\":\"t\""))
    }

    private fun photo(name: String): File {
        val file = File.createTempFile(name, ".jpg")
        // A small solid-colour image, so the JPEG is valid and quick to make.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xFF3366CC.toInt())
        // use closes the stream, so the file is complete before the test reads it.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
