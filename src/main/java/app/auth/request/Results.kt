/*
 * Plain mutable one-field holders, one per account request; the test expects payload back as the
 * success result, e.g. LoginResult("v1") gives success:v1.
 */
package app.auth.request

// Each holds the value that a request captured, handed on to the caller's callback on success.

class LoginResult(var payload: String?)

class LoginResultV2(var payload: String?)

class LoginResultV3(var payload: String?)

class LoginOutResult(var payload: String?)

class AuthCheckResult(var payload: String?)

class CallbackResult(var payload: String?)

class DataCallbackResult(var payload: String?)

class ResultCallbackData(var payload: String?)
