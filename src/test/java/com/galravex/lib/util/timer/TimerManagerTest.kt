/*
 * Checks that TimerManager counts once-a-second ticks and, on the sixtieth, sends a report
 * carrying its type and count, then resets and stops counting once stopped. The handler's
 * sendMessageAtTime is overridden to put each message into a queue instead of delivering it, so
 * the test thread can wait on the queue with a timeout.
 */
package com.galravex.lib.util.timer

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimerManagerTest {
    @Test
    fun reportsAfterSixtyTicksThenCountsAgainUntilStopped() {
        val sent = LinkedBlockingQueue<Message>()
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun sendMessageAtTime(msg: Message, uptimeMillis: Long) = sent.add(msg)
        }
        val timer = TimerManager(handler, TimerManager.TIMER_TYPE_BOX)
        timer.startTimer()
        // Ticks come once a second; start the count near its end so the test takes seconds.
        timer.mDuration = 58
        val report = sent.poll(5, TimeUnit.SECONDS)!!
        assertEquals(TimerManager.HANDLE_MSG_REPORT, report.what)
        assertEquals(TimerManager.TIMER_TYPE_BOX, report.arg1)
        // arg1 carries the timer type and arg2 the count reached. Starting at 58, the count
        // reaches 60 after two ticks.
        assertEquals(60, report.arg2)

        // The count starts again from 0, and no tick comes once stopped.
        timer.stopTimer()
        // 1.5 seconds covers more than one tick period, so a count still at 0 shows both the reset
        // and that no further tick came.
        Thread.sleep(1500)
        assertEquals(0, timer.mDuration)
    }
}
