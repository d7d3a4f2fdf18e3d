/*
 * Supplies only the path; posting and parsing are inherited from ApiRequest.
 */
package sdk.trading.core.user.request

import app.core.network.ApiRequest

/**
 * 提交身份证照片实名认证
 */
class AuthRequest : ApiRequest() {
    override val path = "/pb/api/user/v1/idCardAuth"
}
