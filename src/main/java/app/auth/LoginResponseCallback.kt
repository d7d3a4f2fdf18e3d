/*
 * Handles the login response. When the payload is populated, it stores the token and login data in
 * UserSession and then starts the gray environment check, which carries on to the caller's
 * LoginCallback. An empty payload or a failed request goes straight to onError.
 */
package app.auth

import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.user.bean.LoginDataBean
import com.hy.trading.user.callback.LoginCallback
import app.core.network.ApiRequest
import app.core.util.UserSession
import sdk.trading.core.user.request.LoginRequestHolder

class LoginResponseCallback(
    private val loginCallback: LoginCallback?,
    private val responseHolder: LoginRequestHolder
) :
    ApiRequest.ResponseCallback() {
    override fun onRequestSuccess(data: Any?) {
        val responseBean = data as ResponseBean?
        if (responseBean == null || responseBean.data == null) {
            loginCallback?.onError(
                -100,
                "接口数据错误，请稍后重试"
            )
            return
        }
        val info = responseBean.data as LoginDataBean?
        if (info != null) {
            UserSession.token = info.token
            UserSession.loginData = info
        }
        // The holder's value is read when the response arrives and passed on as the env for the
        // gray check.
        EnvCheckHelper.checkGrayEnv(loginCallback, responseHolder.value)
    }

    override fun onRequestDefeat(data: ResponseBean) {
        loginCallback?.onError(data.code, data.msg)
    }
}
