/*
 * Wraps one nullable Int status, which defaults to zero, in a data class.
 */
package com.hy.trading.bean

import sh.xq.f.sh_2

data class StatusDataBean(
    @sh_2("status")
    var status: Int? = 0
)
