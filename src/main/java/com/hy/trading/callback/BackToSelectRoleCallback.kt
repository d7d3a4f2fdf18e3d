/*
 * Game-side hook held by TradingSDKManager, handed order info as text.
 */
package com.hy.trading.callback

/**
 * 返回游戏选择角色
 */
interface BackToSelectRoleCallback {
    fun selectGameRole(orderInfo: String)
}
