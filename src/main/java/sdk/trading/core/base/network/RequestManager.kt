/*
 * Shared network state: the base URL that every ApiRequest appends its path to, one lazily created
 * HttpClient, and the form encoder.
 */
package sdk.trading.core.base.network

import java.net.URLEncoder
import sdk.http.HttpClient

/**
 * 网络请求管理
 */
object RequestManager {

    /**
     * The backend's address, set by the game; while it is empty no request is sent.
     */
    var baseUrl = ""

    /**
     * Reading it before ensureClient throws, so every sender calls ensureClient first.
     */
    lateinit var client: HttpClient

    fun ensureClient() {
        if (!::client.isInitialized) {
            client = HttpClient()
        }
    }

    /**
     * Form-encoded text: the query of a GET, the body of a POST.
     */
    fun buildParams(params: Map<String, Any>): String =
        params.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value.toString(), "UTF-8")
        }
}
