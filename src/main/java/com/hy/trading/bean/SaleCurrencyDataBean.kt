/*
 * Describes one sellable currency type by ids and name, with coin_min_price held as a String
 * defaulting to empty.
 */
package com.hy.trading.bean

import sh.xq.f.sh_2

data class SaleCurrencyDataBean(
    @sh_2("id")
    var id: Int? = 0,
    @sh_2("box_game_id")
    var box_game_id: Int? = 0,
    @sh_2("coin_type_id")
    var coin_type_id: Int? = 0,
    @sh_2("coin_type_name")
    var coin_type_name: String? = "",
    @sh_2("coin_min_price")
    var coin_min_price: String? = "",
)
