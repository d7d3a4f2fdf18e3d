/*
 * Ends a login: a failed answer passes its code and message to the caller's LoginCallback, and a
 * success with non-null data bumps TradingSDKManager's login counter before reporting env. A null
 * callback silently drops either outcome.
 */
package app.auth

import app.core.network.ApiRequest
import com.hy.trading.TradingSDKManager
import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.user.callback.LoginCallback

/**
 * The end of every login: the gray-environment check's answer.
 */
class TokenCallback(
    private val callback: LoginCallback?,
    private val env: String?
) : ApiRequest.ResponseCallback() {
    /**
     * HTTP, I/O and non-200 answers from ApiRequest arrive here, e.g. code -1 with the exception
     * message when no connection was made.
     */
    override fun onRequestDefeat(data: ResponseBean) {
        callback?.onError(data.code, data.msg)
    }

    /**
     * Any non-null data counts one login and passes env on. A null bean or null data both fall
     * through to onError.
     */
    override fun onRequestSuccess(response: Any?) {
        (response as ResponseBean?)
            ?.let { bean ->
                bean.data?.let {
                    // Counted before onSuccess, so a caller reading getGameLoginSuccessTimes
                    // inside onSuccess already sees this login.
                    TradingSDKManager.loginSuccessCount++
                    callback?.onSuccess(env)
                }
            }
            ?: callback?.onError(-100, "接口数据错误，请稍后重试")
    }
}
