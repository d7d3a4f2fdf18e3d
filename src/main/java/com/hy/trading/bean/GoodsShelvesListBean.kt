/*
 * Holds one page of shelf listings: four nullable Int paging counters, plus list, the page's
 * GoodsShelvesDataBean rows; each property is tagged with an sh_2 key.
 */
package com.hy.trading.bean

import java.util.ArrayList

import sh.xq.f.sh_2

/**
 * Built with no arguments, every paging counter defaults to 1 and list to null, so readers of list
 * must handle null.
 */
class GoodsShelvesListBean(
    @sh_2("total")
    var total: Int? = 1,
    @sh_2("per_page")
    var per_page: Int? = 1,
    @sh_2("current_page")
    var current_page: Int? = 1,
    @sh_2("last_page")
    var last_page: Int? = 1,
    @sh_2("data")
    var list: ArrayList<GoodsShelvesDataBean>? = null,
){
    data class GoodsShelvesDataBean(
        @sh_2("id")
        var id: Int? = 1,
        @sh_2("role")
        var role: String? = "",
        @sh_2("role_level")
        var role_level: Int? = 1,
        @sh_2("price")
        var price: String? = "",
        @sh_2("role_config_id")
        var role_config_id: String? = "",
        @sh_2("coin_config_type_name")
        var coin_config_type_name: String? = "",
        @sh_2("coin_num")
        var coin_num: Int? = 0,
        @sh_2("sex")
        var sex: Int? = 0,
        @sh_2("status")
        var status: Int? = 1,
        @sh_2("status_ch")
        var status_ch: String? = "",
    )
}
