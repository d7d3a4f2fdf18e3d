/*
 * Turns an ApiRequest outcome into UserAuthenticationCallback calls: success passes the whole
 * response serialized to JSON, anything else passes a code and message.
 */
package app.auth

import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.user.callback.UserAuthenticationCallback
import sdk.http.util.JsonUtils
import app.core.network.ApiRequest

class AuthResponseCallback(private val callback: UserAuthenticationCallback?) :
    ApiRequest.ResponseCallback() {
    override fun onRequestSuccess(data: Any?) {
        val responseBean = data as ResponseBean?
        if (responseBean == null || responseBean.data == null) {
            callback?.onError(-100, "接口数据错误，请稍后重试")
            return
        }
        callback?.onSuccess(JsonUtils.objectToJson(responseBean))
    }

    override fun onRequestDefeat(data: ResponseBean) {
        callback?.onError(data.code, data.msg)
    }
}
