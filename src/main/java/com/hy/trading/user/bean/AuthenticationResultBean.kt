/*
 * Holds two nullable integer statuses mapped from snake_case JSON keys, defaulting to 0.
 */
package com.hy.trading.user.bean

import lib.json.annotations.JsonName

data class AuthenticationResultBean(
    @JsonName("age_status")
    var age_status: Int? = 0,
    @JsonName("auth_status")
    var auth_status: Int? = 0
)
