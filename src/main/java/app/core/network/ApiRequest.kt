/*
 * Base for the SDK's backend calls. A subclass supplies only path, and the caller sets
 * responseCallback and then calls commit. commit builds a form POST to RequestManager.baseUrl plus
 * path, sends the session token as a header and queues it on the shared HttpClient. The answer
 * returns on the main thread through createHttpCallback, which turns the body into a ResponseBean
 * and picks success or defeat. While baseUrl is empty nothing is sent and no callback runs.
 */
package app.core.network

import android.text.TextUtils
import app.core.util.UserSession
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hy.trading.base.network.bean.ResponseBean
import java.io.IOException
import sdk.http.HttpClient
import sdk.http.HttpRequest
import sdk.trading.core.base.network.RequestManager

/**
 * 接口请求基类: a request to the SDK's backend, at its path under RequestManager.baseUrl.
 */
abstract class ApiRequest {

    /**
     * Read only when the answer arrives; if it is null then, the answer is dropped.
     */
    var responseCallback: ResponseCallback? = null

    val requestManager = RequestManager

    abstract val path: String

    /**
     * Empty while the game has set no base URL, and then nothing is sent.
     */
    fun getUrl(): String =
        if (TextUtils.isEmpty(RequestManager.baseUrl)) "" else RequestManager.baseUrl + path

    /**
     * A null token is sent as an empty header value rather than left out.
     */
    fun getHeaders(): Map<String, String> = mapOf("token" to (UserSession.token ?: ""))

    /**
     * Parses the body {code, msg, data} into a ResponseBean: code 200 reaches onRequestSuccess,
     * any other code, an HTTP error or an I/O error reaches onRequestDefeat.
     */
    fun createHttpCallback(): HttpClient.Callback = object : HttpClient.Callback {
        override fun onResponse(code: Int, body: String) {
            // A non-2xx status skips JSON parsing, and the raw body becomes msg, e.g. a 404 page
            // gives ResponseBean(404, page, null).
            if (code !in 200..299) {
                responseCallback?.onRequestDefeat(ResponseBean(code, body, null))
                return
            }
            // A 2xx body must be a JSON object with a numeric code; msg may be absent or JSON
            // null.
            val json = JsonParser.parseString(body).asJsonObject
            // data is parsed as Any, so Gson returns objects as maps, arrays as lists and numbers
            // as Double, e.g. 1 becomes 1.0.
            val bean = ResponseBean(
                json.get("code").asInt,
                json.get("msg")?.takeIf { !it.isJsonNull }?.asString,
                Gson().fromJson(json.get("data"), Any::class.java)
            )
            // The body's own code decides, not the HTTP status: a 200 status carrying code 401
            // still goes to onRequestDefeat.
            if (bean.code == SUCCESS_CODE) {
                responseCallback?.onRequestSuccess(bean)
            } else {
                responseCallback?.onRequestDefeat(bean)
            }
        }

        // No HTTP answer at all, such as a refused connection or a timeout: code -1 stands for it.
        override fun onFailure(e: IOException) {
            responseCallback?.onRequestDefeat(ResponseBean(-1, e.message, null))
        }
    }

    /**
     * POSTs the params, form-encoded, as EnvCheckHelper sends its GET.
     */
    fun commit(params: Map<String, Any>) {
        val url = getUrl()
        // Returns silently, so the callback never fires for this call.
        if (TextUtils.isEmpty(url)) {
            return
        }
        RequestManager.ensureClient()
        val builder = HttpRequest.Builder().headers(getHeaders())
        builder.url = url
        builder.method = "POST"
        // Encoded in the map's iteration order.
        builder.params = requestManager.buildParams(params)
        // Only queues the request, so commit returns before the answer.
        RequestManager.client.enqueue(HttpRequest(builder), createHttpCallback())
    }

    abstract class ResponseCallback {
        abstract fun onRequestSuccess(data: Any?)

        abstract fun onRequestDefeat(data: ResponseBean)
    }

    companion object {
        const val SUCCESS_CODE = 200
    }
}
