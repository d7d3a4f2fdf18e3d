/*
 * The constructor reads each Builder field once, so later builder changes don't reach a built
 * request, though the body array is shared.
 */
package sdk.http

/**
 * One HTTP request, as its Builder describes it.
 */
class HttpRequest(builder: Builder) {
    val url = builder.url
    val headers = builder.headers
    val method = builder.method
    val params = builder.params
    val body = builder.body
    val readTimeout = builder.readTimeout
    val connectTimeout = builder.connectTimeout

    /**
     * Defaults: GET, no headers, no params, no body, 10 s timeouts.
     */
    class Builder {
        var url = ""
        var headers: Map<String, String> = emptyMap()
            /**
             * Set only through headers(), which returns the builder for chaining.
             */
            private set
        var method = "GET"

        /**
         * Form-encoded: sent as the query of a GET, as the body otherwise.
         */
        var params = ""

        /**
         * Sent as the body in place of params, as a file upload does.
         */
        var body: ByteArray? = null
        /**
         * In milliseconds, as HttpURLConnection takes them.
         */
        var readTimeout = 10_000
        var connectTimeout = 10_000

        fun headers(headers: Map<String, String>): Builder {
            this.headers = headers
            return this
        }
    }
}
