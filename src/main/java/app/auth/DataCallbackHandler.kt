/*
 * Turns an ApiRequest reply into BaseCallback calls: failures forward the server code and message,
 * and successes deliver the stored result.payload.
 */
package app.auth

import app.auth.request.DataCallbackResult
import app.core.network.ApiRequest
import com.hy.trading.base.network.bean.ResponseBean
import com.hy.trading.callback.BaseCallback

class DataCallbackHandler(
    private val callback: BaseCallback?,
    private val result: DataCallbackResult
) : ApiRequest.ResponseCallback() {

    override fun onRequestDefeat(data: ResponseBean) {
        callback?.onError(data.code, data.msg)
    }

    /**
     * Success needs both a non-null bean and non-null data. If either is missing, the outer let
     * yields null and onError reports -100.
     */
    override fun onRequestSuccess(response: Any?) {
        (response as ResponseBean?)
            ?.let { bean ->
                bean.data?.let {
                    callback?.onSuccess(result.payload)
                }
            }
            ?: callback?.onError(-100, "接口数据错误，请稍后重试")
    }
}
