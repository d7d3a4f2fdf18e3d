package com.hy.trading.base.network.bean

/**
 * 接口返回的数据: the body {code, msg, data} of every answer of the SDK's backend.
 */
class ResponseBean(
    var code: Int,
    var msg: String?,
    var data: Any?
)
