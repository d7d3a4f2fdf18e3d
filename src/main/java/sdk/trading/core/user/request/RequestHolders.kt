/*
 * Plain mutable holders, one per request kind; the test expects value back as the success result.
 */
package sdk.trading.core.user.request

// Each holds the value that a request captured, handed on to the caller's callback on success.

class LoginRequestHolder(var value: String?)

class ProfileRequestHolder(var value: String?)

class IdCardRequestHolder(var value: String?)
