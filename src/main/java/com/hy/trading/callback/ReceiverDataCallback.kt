/*
 * Game-side hook held by TradingSDKManager, handed JSON text.
 */
package com.hy.trading.callback

/**
 * h5页面发给游戏的数据
 */
interface ReceiverDataCallback {
    fun onHandleReceiverData(dataJson: String)
}
