/*
 * Uploads one file with an HTTP PUT to a pre-signed address, outside ApiRequest: no token header,
 * no form params, no JSON parsing. The caller sets signedUrl and callback, then calls upload. The
 * outcome returns through ApiRequest's ResponseCallback type with the raw body as msg.
 */
package app.trading.sdk.upload

import app.core.network.ApiRequest
import com.hy.trading.base.network.bean.ResponseBean
import java.io.File
import java.io.IOException
import sdk.http.HttpClient
import sdk.http.HttpRequest
import sdk.trading.core.base.network.RequestManager

/**
 * 上传文件到签名地址
 */
class FileUploader {
    var signedUrl = ""
    var callback: ApiRequest.ResponseCallback? = null

    /**
     * PUTs the file to signedUrl: a 2xx answer reaches onRequestSuccess, anything else
     * onRequestDefeat, on the main thread.
     */
    fun upload(file: File) {
        RequestManager.ensureClient()
        val builder = HttpRequest.Builder()
        builder.url = signedUrl
        builder.method = "PUT"
        // The whole file is read into memory on the calling thread before queuing, and HttpClient
        // sends it in place of params.
        builder.body = file.readBytes()
        RequestManager.client.enqueue(HttpRequest(builder), object : HttpClient.Callback {
            override fun onResponse(code: Int, body: String) {
                if (code in 200..299) {
                    // data stays null even on success; only the status and body are passed on.
                    callback?.onRequestSuccess(ResponseBean(code, body, null))
                } else {
                    callback?.onRequestDefeat(ResponseBean(code, body, null))
                }
            }

            override fun onFailure(e: IOException) {
                // No HTTP answer: -1 with the exception message, as ApiRequest reports it.
                callback?.onRequestDefeat(ResponseBean(-1, e.message, null))
            }
        })
    }
}
