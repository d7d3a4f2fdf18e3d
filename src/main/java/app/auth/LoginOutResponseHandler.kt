/*
 * Handles the logout reply. A non-null Boolean data clears the UserSession login data and token,
 * then reports result.payload, and server failures pass their code and message through.
 */
package app.auth

import app.auth.request.LoginOutResult
import app.core.network.ApiRequest
import app.core.util.UserSession
import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.user.callback.LoginOutCallback

class LoginOutResponseHandler(
    private val loginOutCallback: LoginOutCallback?,
    private val result: LoginOutResult
) : ApiRequest.ResponseCallback() {
    override fun onRequestDefeat(data: ResponseBean) {
        loginOutCallback?.onError(data.code, data.msg)
    }

    override fun onRequestSuccess(response: Any?) {
        (response as ResponseBean?)
            ?.let { bean ->
                (bean.data as Boolean?)?.let {
                    // The session is cleared before the callback fires, so a listener already sees
                    // the logged-out state. Null data skips this step and ends in onError with
                    // -100.
                    UserSession.loginData = null
                    UserSession.token = ""
                    loginOutCallback?.onSuccess(result.payload)
                }
            }
            ?: loginOutCallback?.onError(-100, "接口数据错误，请稍后重试")
    }
}
