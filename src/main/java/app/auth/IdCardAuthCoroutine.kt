/*
 * Encodes two ID card photos and submits them for real-name authentication. On the IO dispatcher
 * each file is decoded and passed to BitmapUtils.compressBitmap with 1024 * 1024L. It is then
 * Base64-encoded, the back side first and the front second. Both strings go into one AuthRequest,
 * and AuthResponseCallback sends its result to the caller.
 */
package app.auth

import android.util.Base64
import com.hy.trading.user.callback.UserAuthenticationCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.trading.common.util.BitmapUtils
import sdk.trading.core.user.request.AuthRequest

/**
 * @description 上传照片、提交用户认证实名
 */
internal suspend fun submitIdCardAuthentication(
    cardFront: File, //身份证正面照片
    cardBehind: File, //身份证背面照片
    authenticationCallback: UserAuthenticationCallback?,
) {
    val idCardBehindStr = withContext(Dispatchers.IO) {
        val bitmap = BitmapUtils.getBitmap(cardBehind)
        val byteArrayBehind = BitmapUtils.compressBitmap(bitmap, 1024 * 1024L, true)
        // NO_WRAP leaves out line breaks, so each parameter is one continuous Base64 string.
        String(Base64.encode(byteArrayBehind, Base64.NO_WRAP), Charsets.UTF_8)
    }
    val idCardFrontStr = withContext(Dispatchers.IO) {
        val bitmap = BitmapUtils.getBitmap(cardFront)
        val byteArrayFront = BitmapUtils.compressBitmap(bitmap, 1024 * 1024L, true)
        String(Base64.encode(byteArrayFront, Base64.NO_WRAP), Charsets.UTF_8)
    }
    val authRequest = AuthRequest()
    val params = LinkedHashMap<String, Any>()
    params["idCardBehind"] = idCardBehindStr
    params["idCardFront"] = idCardFrontStr

    authRequest.responseCallback = AuthResponseCallback(authenticationCallback)
    authRequest.commit(params)
}
