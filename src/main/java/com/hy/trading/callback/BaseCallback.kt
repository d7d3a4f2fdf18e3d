/*
 * Shared success/error shape that the SDK's result callbacks extend.
 */
package com.hy.trading.callback

/**
 * 基础回调接口
 */
interface BaseCallback {

    fun onSuccess(result: String?)

    fun onError(code: Int, msg: String?)
}
