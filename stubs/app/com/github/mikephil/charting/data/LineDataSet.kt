// Stand-in for MPAndroidChart's chart data classes: one line of entries and the look it is drawn
// with (only the colours, line width and circle radius are used when drawing).
package com.github.mikephil.charting.data

import android.graphics.Color

class LineDataSet(val entries: List<Entry>, val label: String) {
    var color: Int = Color.BLACK
    var circleHoleColor: Int = Color.WHITE
    var circleRadius: Float = 4f
    var formSize: Float = 8f
    var valueTextSize: Float = 10f
    var lineWidth: Float = 1f
    var dotColor: Int = Color.BLACK
        private set

    fun setCircleColor(color: Int) {
        dotColor = color
    }

    fun setDrawValues(enabled: Boolean) {}

    fun setDrawHighlightIndicators(enabled: Boolean) {}
}
