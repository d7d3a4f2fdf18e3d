/*
 * Game-side hook held by TradingSDKManager; it carries no arguments.
 */
package com.hy.trading.callback

/**
 * h5页面请求截图
 */
interface ScreenshotCallback {
    fun screenshotSuccess()
}
