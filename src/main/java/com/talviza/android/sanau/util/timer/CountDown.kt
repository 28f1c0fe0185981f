/*
 * Holds one shared five-second timer whose finish resets a view's background to a bottom-stroke
 * drawable. initCounter must run before startCounter, and each call replaces the held timer.
 */
package com.talviza.android.sanau.util.timer

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.talviza.android.sanau.R

object CountDown {
    private var countDownTimer: CountDownTimer? = null

    fun initCounter(layout: View, context: Context) {
        countDownTimer = object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                layout.background = AppCompatResources.getDrawable(context, R.drawable.bg_table_bottom_stroke)!!
                // Lets go of the row's view and context once it is done.
                countDownTimer = null
            }
        }
    }

    fun startCounter() {
        countDownTimer?.start()
    }

    fun stopCounter() {
        countDownTimer?.let {
            // Runs the finish action at once, so the background is reset and the field cleared,
            // then cancels the captured timer.
            it.onFinish()
            it.cancel()
        }
    }
}
