package com.hy.trading.user.callback

import com.hy.trading.callback.BaseCallback

/**
 * 用户实名认证回调
 */
interface UserAuthenticationCallback : BaseCallback
