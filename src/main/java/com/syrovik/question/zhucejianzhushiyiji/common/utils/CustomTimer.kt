/*
 * Counts down once per second on the Handler of the thread that builds the timer, and reports each
 * remaining value to the callback. start posts the first tick at once. Each run reports
 * countDownTime, then either calls onFinish at 0 or decrements the count and posts itself again
 * after 1000 ms. cancel clears isRun and removes pending posts, so no further tick runs.
 */
package com.syrovik.question.zhucejianzhushiyiji.common.utils

import android.os.Handler

class CustomTimer(time: Int, private val listener: ICustomTimerCallback) :
    Runnable {

    private var isRun = false
    private var totalTime: Int = time
    private var countDownTime: Int = time
    private val handler = Handler()

    fun start() {
        isRun = true
        handler.post(this)
    }

    fun cancel() {
        isRun = false
        handler.removeCallbacks(this)
    }

    override fun run() {
        if (isRun) {
            listener.onTicker(countDownTime)
            // Example: time = 3 gives ticks 3, 2, 1 and 0, then onFinish; after that nothing is
            // posted again.
            if (countDownTime == 0) {
                listener.onFinish()
            } else {
                countDownTime = --totalTime
                handler.postDelayed(this, 1000L)
            }
        }
    }

    abstract class ICustomTimerCallback {
        open fun onTicker(currentTime: Int) {}
        abstract fun onFinish()
    }
}
