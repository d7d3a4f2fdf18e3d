/*
 * Game-side hook held by TradingSDKManager; it carries no arguments.
 */
package com.hy.trading.callback

/**
 * h5页面请求检查安全区
 */
interface SecurityZoneCallback {
    fun isSecurityZone()
}
