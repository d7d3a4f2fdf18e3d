package com.hy.trading.user.callback

import com.hy.trading.callback.BaseCallback

/**
 * 退出登录回调
 */
interface LoginOutCallback : BaseCallback
