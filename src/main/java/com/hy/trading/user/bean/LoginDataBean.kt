/*
 * Carries login results mapped from camelCase JSON keys of the same names; every property is
 * nullable and mutable, with defaults of 0, false or an empty string.
 */
package com.hy.trading.user.bean

import lib.json.annotations.JsonName

data class LoginDataBean(

    @JsonName("ageStatus")
    var ageStatus: Int? = 0,
    @JsonName("bindPhone")
    var bindPhone: Int? = 0,
    @JsonName("isFirstLogin")
    var isFirstLogin: Boolean? = false,
    @JsonName("mobile")
    var mobile: String? = "",
    @JsonName("token")
    var token: String? = "",
    @JsonName("nickName")
    var nickName: String? = "",
    @JsonName("uid")
    var uid: String? = "",
    @JsonName("username")
    var username: String? = ""
)
