/*
 * Counts one-second ticks on a java.util.Timer background thread and, each time the count reaches
 * 60, sends mHandler a report message carrying the timer type and the count, then restarts
 * counting. startTimer calls stopTimer first, so each instance has at most one scheduled task.
 * stopTimer does not reset mDuration; only startTimer does.
 */
package com.galravex.lib.util.timer

import android.os.Handler
import android.os.Message
import java.util.Timer
import java.util.TimerTask

/**
 * Time统计
 */
class TimerManager(

    var mHandler: Handler,
    /**
     * 定时器类型
     * */
    var mType: Int = TIMER_TYPE_GAME
) {
    /**
     * java timer timer task
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    /**
     * 说明：计时里程,单位：次,60次上报统计
     */
    var mDuration = 0

    /**
     * 启动定时器
     * */
    fun startTimer() {
        //先停止timer再启动
        stopTimer()
        mDuration = 0
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                mDuration++
                if (mDuration >= 60) {
                    val message = Message()
                    message.what = HANDLE_MSG_REPORT
                    message.arg1 = mType
                    // Because the count starts at 0 and is reset after each send, this is normally
                    // 60, which is one report per minute.
                    message.arg2 = mDuration
                    mHandler.sendMessage(message)
                    mDuration = 0
                }
            }
        }
        // The first tick runs one second after start and then every second after that.
        mTimer!!.schedule(mTimerTask, TIMER_DELAY, TIMER_PERIOD)
    }

    /**
     * 停止定时器
     * */
    fun stopTimer() {
        // A cancelled Timer cannot be scheduled again, which is why startTimer builds a new one.
        mTimer?.cancel()
        mTimer?.purge()
        mTimerTask?.cancel()
    }


    companion object {
        private const val TIMER_DELAY: Long = 1000
        private const val TIMER_PERIOD: Long = 1000

        /**
         *
         * 说明：handle检测信息
         */
        const val HANDLE_MSG_REPORT = 1

        /**
         * 开启游戏内定时器
         */
        const val TIMER_TYPE_GAME = 0

        /**
         * 开启盒子界面定时器
         */
        const val TIMER_TYPE_BOX = 1
    }
}
