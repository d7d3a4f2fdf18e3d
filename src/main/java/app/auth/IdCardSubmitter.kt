/*
 * Uploads both sides of an ID card. Each image file is decoded, compressed and Base64-encoded on
 * the IO dispatcher, then both strings go into one AuthRequest whose reply reaches a
 * UserAuthenticationCallback. The two encodings run one after the other, back first, and the
 * request is committed on the caller's coroutine context.
 */
package app.auth

import android.util.Base64
import sdk.trading.core.user.request.AuthRequest
import app.core.network.ApiRequest
import app.trading.common.util.BitmapUtils
import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.user.callback.UserAuthenticationCallback
import sdk.http.util.JsonUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传身份证实体
 */
object IdCardSubmitter {
    suspend fun submit(
        cardBehind: File,
        cardFront: File,
        callback: UserAuthenticationCallback?
    ) {
        val behindStr = withContext(Dispatchers.IO) {
            val bitmap = BitmapUtils.getBitmap(cardBehind)
            // compressBitmap receives a limit of 1024 * 1024 = 1,048,576. NO_WRAP leaves no line
            // breaks in the Base64 text.
            Base64.encode(BitmapUtils.compressBitmap(bitmap, 1024 * 1024L, true), Base64.NO_WRAP)
                .toString(charset = Charsets.UTF_8)
        }
        val frontStr = withContext(Dispatchers.IO) {
            val bitmap = BitmapUtils.getBitmap(cardFront)
            Base64.encode(BitmapUtils.compressBitmap(bitmap, 1024 * 1024L, true), Base64.NO_WRAP)
                .toString(charset = Charsets.UTF_8)
        }
        val request: ApiRequest = AuthRequest()
        val requestData = mutableMapOf<String, String>()
            .apply {
                this["idCardBehind"] = behindStr
                this["idCardFront"] = frontStr
            }
        // The callback is set before commit, so the reply is routed to it.
        request.responseCallback = IdCardSubmitCallback(callback)
        request.commit(requestData)
    }

    private class IdCardSubmitCallback(private val callback: UserAuthenticationCallback?) :
        ApiRequest.ResponseCallback() {

        override fun onRequestDefeat(data: ResponseBean) {
            callback?.onError(data.code, data.msg)
        }

        /**
         * Success hands over the whole ResponseBean serialized to JSON rather than a stored
         * payload. A null bean and null data both yield -100.
         */
        override fun onRequestSuccess(response: Any?) {
            (response as ResponseBean?)
                ?.let {
                    if (it.data != null) {
                        callback?.onSuccess(JsonUtils.objectToJson(it))
                    } else {
                        callback?.onError(-100, "接口数据错误，请稍后重试")
                    }
                }
                ?: callback?.onError(-100, "接口数据错误，请稍后重试")
        }
    }

}
