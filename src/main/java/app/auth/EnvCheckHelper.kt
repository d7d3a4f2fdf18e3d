/*
 * Sends a GET request that checks the gray environment and hands its outcome to a TokenCallback
 * built from the login callback and env value. The request goes out only when both the request
 * path and its URL are non-empty. Otherwise nothing is sent and no callback ever fires.
 */
package app.auth

import android.text.TextUtils
import com.hy.trading.user.callback.LoginCallback
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import sdk.http.HttpRequest
import sdk.trading.core.base.network.RequestManager
import app.trading.common.util.BitmapUtils
import sdk.trading.core.user.request.GrayEnvRequest

object EnvCheckHelper {
    /**
     * @description 检查灰度环境
     */
    fun checkGrayEnv(
        callback: LoginCallback?,
        env: String?,
    ) {
        val grayEnvRequest = GrayEnvRequest()
        grayEnvRequest.responseCallback = TokenCallback(callback, env)
        val params: MutableMap<String, Any> = LinkedHashMap()
        // A timestamp in whole seconds is the only parameter added here before buildParams runs.
        if (!TextUtils.isEmpty(grayEnvRequest.path)) {
            params["timestamp"] = System.currentTimeMillis() / 1000L
            val requestParams = grayEnvRequest.requestManager.buildParams(params)
            val url = grayEnvRequest.getUrl()
            val httpCallback = grayEnvRequest.createHttpCallback()
            val headers = grayEnvRequest.getHeaders()
            if (!TextUtils.isEmpty(url)) {
                // The shared client has to be ensured before this point, because the request is
                // queued on RequestManager.client.
                RequestManager.ensureClient()
                val builder = HttpRequest.Builder()
                builder.url = url
                val requestBuilder = builder.headers(headers)
                requestBuilder.method = "GET"
                requestBuilder.params = requestParams
                // Both the read and connect timeouts are set to 3000 ms.
                requestBuilder.readTimeout = BitmapUtils.toMillis(3000, TimeUnit.MILLISECONDS)
                requestBuilder.connectTimeout = BitmapUtils.toMillis(3000, TimeUnit.MILLISECONDS)
                val request = HttpRequest(requestBuilder)
                RequestManager.client.enqueue(request, httpCallback)
            }
        }
    }
}
