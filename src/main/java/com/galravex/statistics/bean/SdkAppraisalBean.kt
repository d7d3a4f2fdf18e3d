/*
 * Holds switch values and a network sampling value that are mapped by the JsonKey field names,
 * plus an STS token bean. Each Int defaults to 0 and the token defaults to null. Unlike the other
 * fields, crash has no JsonKey annotation.
 */
package com.galravex.statistics.bean

import com.urlhttp.annotation.JsonKey

/**
 * Because every property has a default, Kotlin also generates a no-argument constructor.
 */
data class SdkAppraisalBean(
    /**
     * 登录上线开关,0:关闭、1:启动
     */
    @field:JsonKey("login")
    var login: Int = 0,

    /**
     * 统计上报开关
     */
    @field:JsonKey("statistical")
    var statistical: Int = 0,

    /**
     * 充值开关,0:关闭、1:启动
     *
     */
    @field:JsonKey("pay")
    var pay: Int = 0,

    /**
     * vip等级特权, 0:关VIP、1:开VIP
     */
    @field:JsonKey("vip_level")
    var vip_level: Int = 0,

    /**
     * 第三方渠道,0:关闭 1:开启
     */
    @field:JsonKey("tripartite")
    var tripartite: Int = 0,

    /**
     * 是否开启渠道数据上报
     */
    @field:JsonKey("tracker")
    var tracker: Int = 0,

    /**
     * 网络请求采样率
     * - 100%上报
     * - 百分比上报
     * - 接口全采样
     */
    @field:JsonKey("nrmf")
    var netSampleRate: Int = 0,

    /**
     * crash上报,0:关闭 1:开启
     */
    var crash: Int = 0,

    @field:JsonKey("sts_token")
    var stsToken: StsTokenBean? = null
)
