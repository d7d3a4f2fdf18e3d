/*
 * Pairs a role's name and id as nullable strings tagged with sh_2 keys.
 */
package com.hy.trading.bean

import sh.xq.f.sh_2

data class RoleInfoDataBean(
    @sh_2("role_name")
    var role_name: String? = "",
    @sh_2("role_id")
    var role_id: String? = "",
)
