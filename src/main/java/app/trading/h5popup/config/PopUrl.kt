/*
 * A state flow: collectors get the current URL at once and then every change.
 */
package app.trading.h5popup.config

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 商品货架h5地址, set by the game and loaded each time the shelf page opens.
 */
object PopUrl {
    val url = MutableStateFlow("")
}
