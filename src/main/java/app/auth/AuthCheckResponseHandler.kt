/*
 * Routes the auth-check reply to a CheckAuthenticationCallback: a server failure forwards its code
 * and message, and a success reports the stored result.payload.
 */
package app.auth

import app.auth.request.AuthCheckResult
import app.core.network.ApiRequest
import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.user.callback.CheckAuthenticationCallback

class AuthCheckResponseHandler(
    private val callback: CheckAuthenticationCallback?,
    private val result: AuthCheckResult
) : ApiRequest.ResponseCallback() {
    override fun onRequestDefeat(data: ResponseBean) {
        callback?.onError(data.code, data.msg)
    }

    /**
     * A null bean or null data falls through the elvis to onError with -100. The Boolean is only
     * null-checked, so false also reaches onSuccess.
     */
    override fun onRequestSuccess(response: Any?) {
        (response as ResponseBean?)
            ?.let { bean ->
                (bean.data as Boolean?)?.let {
                    callback?.onSuccess(result.payload)
                }
            }
            ?: callback?.onError(-100, "接口数据错误，请稍后重试")
    }
}
