/*
 * Builds an MPAndroidChart line chart of readings: each row's position is its x, its data text
 * parsed as a float is its y, and its date text labels that x. initChart copies the rows, styles
 * the chart through initLineChart, fills the entries and the date list, then attaches the data,
 * marker and scroll position. The date list is the same mutable list the x-axis formatter reads,
 * so the labels stay in step with the entries on every call.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.presentation.view

import android.content.Context

import androidx.core.content.ContextCompat

import com.talviza.android.sanau.R
import com.talviza.android.sanau.extension.isDarkThemeOn
import com.talviza.android.sanau.feature.bluetooth_counter.data.local.BluetoothDeviceData
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

class Chart {

    private val valueList = mutableListOf<BluetoothDeviceData>()
    /**
     * Holds one date per row, including rows that get no point, so dateList[i] is the label for x
     * = i.
     */
    private val dateList = mutableListOf<String>()
    private lateinit var marker: IMarker
    private lateinit var lineChart: LineChart
    private lateinit var context: Context

    fun initChart(
        lineChartParam: LineChart,
        list: List<BluetoothDeviceData>,
        context: Context
    ): LineChart {
        this.context = context
        lineChart = lineChartParam
        // Both lists are reused across calls and must be emptied first, or a second call would
        // append to the old rows.
        valueList.clear()
        dateList.clear()
        valueList.addAll(list)
        // Runs after clearing but before filling: the formatter it creates keeps a reference to
        // dateList, which the loop below fills.
        initLineChart()
        val chartEntries = mutableListOf<Entry>()
        val label = "Показания счетчика за день"
        if (valueList.isNotEmpty()) {
            val size = valueList.size
            for (i in 0 until size) {
                val checkSet =
                    mutableSetOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
                val check = valueList[i].data ?: "0"
                val date = valueList[i].date ?: " "
                dateList.add(date)
                // Only numbers whose first character is a digit are plotted; "", "-3", "1,5" or
                // "abc" get no point, leaving a gap at that x.
                if (check.toFloatOrNull() != null && checkSet.contains(check[0]))
                    chartEntries.add(Entry(i.toFloat(), check.toFloat()))
            }
        } else chartEntries.add(Entry(0f, 0f))
        val ds = LineDataSet(chartEntries, label)
        ds.apply {
            setCircleColor(ContextCompat.getColor(context,R.color.blue))
            circleHoleColor = (ContextCompat.getColor(context,R.color.blue))
            color = (ContextCompat.getColor(context,R.color.blue))
            circleRadius = 5f
            formSize = 5f
            setDrawValues(false)
            valueTextSize = 12f
            lineWidth = 3.4f
            setDrawHighlightIndicators(false)
        }
        val lineData = LineData(ds)
        // A new marker is created on every call and shows the y value of a touched point.
        marker = CustomMarkerView(context, R.layout.marker_graph)
        lineChart.apply {
            data = lineData
            setTouchEnabled(true)
            // Shows at most six x units at once, so 20 readings are scrolled rather than squeezed.
            setVisibleXRangeMaximum(6f)
            // Scrolls toward the newest reading; with no rows this is x = -1.
            moveViewToX((valueList.size - 1).toFloat())
            invalidate()
            marker = this@Chart.marker
            setDoubleTapToZoomEnabled(false)
        }
        return lineChart
    }

    private fun initLineChart() {
        lineChart.apply {
            setDrawGridBackground(false)
            setDrawBorders(false)

            description = Description().apply { isEnabled = false }

            animateY(1000)
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setGranularityEnabled(true)
                granularity = 1f
                setDrawAxisLine(false)
                setDrawGridLines(false)
                valueFormatter = ClaimsXAxisValueFormatter(dateList)
            }
            val leftYAxis = axisLeft
            leftYAxis.apply {
                setDrawAxisLine(false)
                if (this@Chart.context.isDarkThemeOn()) {
                    xAxis.setTextColor(ContextCompat.getColor(this@Chart.context,R.color.white))
                    leftYAxis.setTextColor(ContextCompat.getColor(this@Chart.context,R.color.white))
                } else {
                    xAxis.setTextColor(ContextCompat.getColor(this@Chart.context,R.color.colorSecondaryDark))
                    leftYAxis.setTextColor(ContextCompat.getColor(this@Chart.context,R.color.colorSecondaryDark))
                }
            }
            axisRight.apply {
                isEnabled = false
            }
            legend.apply {
                isEnabled = false
            }
        }
    }
}
