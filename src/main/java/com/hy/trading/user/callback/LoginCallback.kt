package com.hy.trading.user.callback

import com.hy.trading.callback.BaseCallback

/**
 * 登录回调
 */
interface LoginCallback : BaseCallback
