/*
 * Process-wide login state; ApiRequest reads token for its header.
 */
package app.core.util

import com.hy.trading.user.bean.LoginDataBean

/**
 * 当前登录用户: set by the login handlers, cleared on logout.
 */
object UserSession {
    var token: String? = ""
    var loginData: LoginDataBean? = null
}
