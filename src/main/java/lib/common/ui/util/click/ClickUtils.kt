/*
 * Debounces taps with one timestamp shared across the process. Every call moves the stamp, fast or
 * not, so taps 400 ms apart stay fast for as long as they continue.
 */
package lib.common.ui.util.click

import android.os.SystemClock

class ClickUtils {
    companion object {
        private const val CLICK_INTERVAL = 500L

        // One interval back, so that the first click is never too fast.
        private var lastClickTime = -CLICK_INTERVAL

        /**
         * True when the last click came less than CLICK_INTERVAL milliseconds ago.
         */
        fun isFastClick(): Boolean {
            // elapsedRealtime ignores changes to the wall clock.
            val now = SystemClock.elapsedRealtime()
            val isFast = now - lastClickTime < CLICK_INTERVAL
            lastClickTime = now
            return isFast
        }
    }
}
