/*
 * Reports the result of a profile request to a BaseCallback. Success passes the holder's value
 * instead of the response, and an empty response or a failed request becomes onError.
 */
package app.auth

import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.callback.BaseCallback
import app.core.network.ApiRequest
import sdk.trading.core.user.request.ProfileRequestHolder

class ProfileBeanCallback(private val callback: BaseCallback?,
                          private val holder: ProfileRequestHolder,
) : ApiRequest.ResponseCallback() {
    override fun onRequestSuccess(data: Any?) {
        val responseBean = data as ResponseBean?
        if (responseBean == null || responseBean.data == null) {
            callback?.onError(-100, "接口数据错误，请稍后重试")
            return
        }
        // The response data is only checked for presence; the value delivered comes from the
        // holder.
        callback?.onSuccess(holder.value)
    }

    override fun onRequestDefeat(data: ResponseBean) {
        callback?.onError(data.code, data.msg)
    }
}
