/*
 * Minimal client on HttpURLConnection: enqueue runs each request on a pooled background thread and
 * posts onResponse or onFailure to the main looper. Every HTTP status, 4xx and 5xx included, is an
 * onResponse; an IOException is an onFailure.
 */
package sdk.http

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Sends each request on a background thread and hands its result to the main thread.
 */
class HttpClient {

    /**
     * A cached pool: threads grow with the requests in flight, and idle ones are reused.
     */
    private val executor = Executors.newCachedThreadPool()
    /**
     * Bound to the main looper, so callbacks always run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun enqueue(request: HttpRequest, callback: Callback) {
        executor.execute {
            try {
                // The request runs entirely on the worker thread; only the result is posted back.
                val (code, body) = execute(request)
                mainHandler.post { callback.onResponse(code, body) }
            } catch (e: IOException) {
                mainHandler.post { callback.onFailure(e) }
            }
        }
    }

    private fun execute(request: HttpRequest): Pair<Int, String> {
        val isGet = request.method == "GET"
        // Params go in the query only for GET, e.g. a=1 gives url?a=1; empty params add no '?'.
        val inQuery = isGet && request.params.isNotEmpty()
        val url = if (inQuery) request.url + "?" + request.params else request.url
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method
            connection.connectTimeout = request.connectTimeout
            connection.readTimeout = request.readTimeout
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            // An explicit body wins over params, and a GET without one writes nothing; a POST with
            // empty params still writes an empty body.
            val body = request.body ?: request.params.takeIf { !isGet }?.toByteArray()
            if (body != null) {
                // doOutput must be set before the output stream is opened.
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            // Throws IOException when no answer came, which becomes onFailure.
            val code = connection.responseCode
            // Status 400 and above is read from errorStream, which may be null; the body is then
            // empty.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            // bufferedReader decodes as UTF-8 by default.
            return code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
        } finally {
            // Runs on success and failure alike.
            connection.disconnect()
        }
    }

    interface Callback {
        fun onResponse(code: Int, body: String)

        fun onFailure(e: IOException)
    }
}
