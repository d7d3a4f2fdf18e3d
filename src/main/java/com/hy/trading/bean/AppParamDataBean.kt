package com.hy.trading.bean

/**
 * What TradingSDKManager.init was given.
 */
data class AppParamDataBean(
    var appId: String?,
    var appKey: String?,
    var gameInfoJson: String?
)
