/*
 * Process-wide copy of init's arguments, each null until init runs.
 */
package app.trading.common.util

/**
 * 游戏配置: what the game gave TradingSDKManager.init.
 */
object GameConfig {
    var appId: String? = null
    var appKey: String? = null
    var gameInfoJson: String? = null
}
