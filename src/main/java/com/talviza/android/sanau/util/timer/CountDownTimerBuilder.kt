/*
 * Builds a CountDownTimer from chained setters that take seconds, passing ticks and the finish to
 * the given lambdas.
 */
package com.talviza.android.sanau.util.timer

import android.os.CountDownTimer

class CountDownTimerBuilder {
    private var duration: Long = 0
    private var onTickCallback: (millisUntilFinished: Long) -> Unit = {}
    private var onFinishCallback: () -> Unit = {}
    private var tick: Long = 0

    /**
     * Seconds are stored as milliseconds: setDuration(5) gives 5000; setTick converts the same
     * way.
     */
    fun setDuration(duration: Long) = apply { this.duration = duration * 1000 }
    fun setTick(tick: Long) = apply { this.tick = tick * 1000 }
    fun setOnTickCallback(onTickCallback: (millisUntilFinished: Long) -> Unit) =
        apply { this.onTickCallback = onTickCallback }

    fun setOnFinishCallback(onFinishCallback: () -> Unit) =
        apply { this.onFinishCallback = onFinishCallback }

    /**
     * Duration and tick are fixed here, but the callbacks are read from the builder when they
     * fire, so later setter calls still change them.
     */
    fun build() = object : CountDownTimer(duration, tick) {
        override fun onTick(ms: Long) {
            onTickCallback(ms)
        }

        override fun onFinish() {
            onFinishCallback()
        }
    }
}
