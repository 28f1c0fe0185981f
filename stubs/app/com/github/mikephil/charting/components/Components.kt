// Stand-in for MPAndroidChart's chart components: axes, legend and description only hold the
// settings the app makes on them (the chart reads the x axis's text colour and label formatter).
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled: Boolean = true
    private var color: Int = 0xFF000000.toInt()
    val textColor: Int get() = color

    fun setTextColor(color: Int) {
        this.color = color
    }
}

class Description : ComponentBase()

class Legend : ComponentBase()

open class AxisBase : ComponentBase() {
    var granularity: Float = 1f
    var valueFormatter: ValueFormatter = ValueFormatter()

    fun setGranularityEnabled(enabled: Boolean) {}

    fun setDrawAxisLine(enabled: Boolean) {}

    fun setDrawGridLines(enabled: Boolean) {}
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position: XAxisPosition = XAxisPosition.TOP
}

class YAxis : AxisBase()
