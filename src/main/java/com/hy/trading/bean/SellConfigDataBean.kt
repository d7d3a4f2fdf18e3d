/*
 * Holds one sell configuration record in a data class. Each of its eleven nullable properties
 * defaults to zero or an empty string, so an instance can be built with no arguments.
 */
package com.hy.trading.bean

import sh.xq.f.sh_2

/**
 * role_min_price is a nullable String, while the percent and count fields are Int, and every sh_2
 * tag repeats its property's own name.
 */
data class SellConfigDataBean(
    @sh_2("id")
    var id: Int? = 0,
    @sh_2("box_game_id")
    var box_game_id: Int? = 0,
    @sh_2("name")
    var name: String? = "",
    @sh_2("role_min_price")
    var role_min_price: String? = "",
    @sh_2("inspect_days")
    var inspect_days: Int? = 0,
    @sh_2("service_percent")
    var service_percent: Int? = 0,
    @sh_2("gm_service_percent")
    var gm_service_percent: Int? = 0,
    @sh_2("official_service_percent")
    var official_service_percent: Int? = 0,
    @sh_2("user_max_buy_count")
    var user_max_buy_count: Int? = 0,
    @sh_2("del")
    var del: Int? = 0,
    @sh_2("add_time")
    var add_time: Long? = 0
)
