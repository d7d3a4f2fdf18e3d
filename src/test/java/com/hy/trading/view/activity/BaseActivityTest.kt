/*
 * Checks two things BaseActivity gives its subclasses. First, a transparent status bar with the
 * light-status-bar flag, which asks for dark icons. Second, onClick passes a click on to
 * onViewClick only when it comes long enough after the last one. ClickActivity counts what gets
 * through.
 */
package com.hy.trading.view.activity

import android.graphics.Color
import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class ClickActivity : BaseActivity() {
        var clicks = 0

        override fun onViewClick(v: View) {
            clicks++
        }
    }

    @Test
    fun styledStatusBarAndTooFastClicksDropped() {
        val activity = Robolectric.buildActivity(ClickActivity::class.java).setup().get()
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        val statusBar = activity.window.decorView.systemUiVisibility
        assertTrue(statusBar and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)

        val view = View(activity)
        // The main looper is paused, so its clock does not move between these two calls. The
        // second click therefore counts as too fast and is dropped.
        activity.onClick(view)
        activity.onClick(view)
        assertEquals(1, activity.clicks)
        // Moving the emulated clock on by 600 ms is expected to be enough for the next click to
        // count again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.onClick(view)
        assertEquals(2, activity.clicks)
    }
}
