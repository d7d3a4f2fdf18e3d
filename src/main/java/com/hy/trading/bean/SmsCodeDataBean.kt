/*
 * Wraps one nullable smsCode string, which defaults to empty, in a data class.
 */
package com.hy.trading.bean

import sh.xq.f.sh_2

data class SmsCodeDataBean(
    @sh_2("smsCode")
    var smsCode: String? = ""
)
