/*
 * Supplies only the path; posting and parsing are inherited from ApiRequest.
 */
package sdk.trading.core.user.request

import app.core.network.ApiRequest

/**
 * 检查灰度环境
 */
class GrayEnvRequest : ApiRequest() {
    override val path = "/pb/api/user/v1/isGrayEnv"
}
