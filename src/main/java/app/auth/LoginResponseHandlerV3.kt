/*
 * Processes a login reply: a non-null LoginDataBean fills UserSession's token and login data, then
 * EnvCheckHelper.checkGrayEnv receives the callback and payload. Errors are reported to the
 * callback directly.
 */
package app.auth

import app.auth.request.LoginResultV3
import app.core.network.ApiRequest
import app.core.util.UserSession
import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.user.bean.LoginDataBean
import com.hy.trading.user.callback.LoginCallback

class LoginResponseHandlerV3(
    private val loginCallback: LoginCallback?,
    private val loginResult: LoginResultV3
) : ApiRequest.ResponseCallback() {
    override fun onRequestDefeat(data: ResponseBean) {
        loginCallback?.onError(data.code, data.msg)
    }

    override fun onRequestSuccess(response: Any?) {
        val bean = response as ResponseBean?
        if (bean != null && bean.data != null) {
            // Other data types make this cast throw. Writing the session before checkGrayEnv means
            // the helper works with the new login.
            val loginData = bean.data as LoginDataBean
            UserSession.token = loginData.token
            UserSession.loginData = loginData
            EnvCheckHelper.checkGrayEnv(loginCallback, loginResult.payload)
        } else {
            loginCallback?.onError(-100, "接口数据错误，请稍后重试")
        }
    }
}
