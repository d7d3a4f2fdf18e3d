/*
 * Wraps one nullable url string, which defaults to empty, in a data class.
 */
package com.hy.trading.bean

import sh.xq.f.sh_2

data class UrlDataBean(
    @sh_2("url")
    var url: String? = ""
)
