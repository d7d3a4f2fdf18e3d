package com.hy.trading.user.callback

import com.hy.trading.callback.BaseCallback

/**
 * 实名认证检查回调
 */
interface CheckAuthenticationCallback : BaseCallback
