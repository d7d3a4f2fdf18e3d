/*
 * Shared helpers for the SDK's Robolectric tests. One is a wait that keeps running the main
 * looper; the other is a single recorder that can stand in for four SDK callback types, because
 * they share the same success and error methods.
 */
package com.hy.trading

import android.os.Looper
import com.hy.trading.user.callback.CheckAuthenticationCallback
import com.hy.trading.user.callback.LoginCallback
import com.hy.trading.user.callback.LoginOutCallback
import com.hy.trading.user.callback.UserAuthenticationCallback
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds, as answers come from background threads. */
fun awaitMain(condition: () -> Boolean) {
    // Gives up after ten seconds through check's IllegalStateException, so a condition that never
    // holds fails the test instead of hanging it.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Writes down what each callback of the SDK is told. */
class Recorder : LoginCallback, LoginOutCallback, CheckAuthenticationCallback,
    UserAuthenticationCallback {
    val results = mutableListOf<String>()

    /**
     * Calls are recorded in order. A null result or message is written as the text null by the
     * string template.
     */
    override fun onSuccess(result: String?) {
        results += "success:$result"
    }

    override fun onError(code: Int, msg: String?) {
        results += "error:$code:$msg"
    }
}
