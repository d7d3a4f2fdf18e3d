package com.hy.trading.callback

import com.hy.trading.bean.AppParamDataBean

/**
 * 初始化回调接口
 */
interface InitCallback : BaseCallback {

    /**
     * 初始化成功
     */
    fun initSuccess(appParamDataBean: AppParamDataBean) {

    }

}
