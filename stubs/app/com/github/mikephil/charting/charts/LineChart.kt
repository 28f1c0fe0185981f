// Stand-in for MPAndroidChart's LineChart: holds the data and settings the app gives it and draws
// each line plainly as a polyline (with a dot per entry) scaled into the view, with the x axis's
// labels at the bottom.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var data: LineData? = null
    var description: Description = Description()
    var marker: IMarker? = null
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()

    private var visibleXRange = 0f
    private var viewX = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setTouchEnabled(enabled: Boolean) {}

    fun setDoubleTapToZoomEnabled(enabled: Boolean) {}

    fun setDrawGridBackground(enabled: Boolean) {}

    fun setDrawBorders(enabled: Boolean) {}

    fun animateY(durationMillis: Int) {
        invalidate()
    }

    /** At most this many x units are shown. */
    fun setVisibleXRangeMaximum(range: Float) {
        visibleXRange = range
    }

    /** The shown x range starts here (as far as the data allows). */
    fun moveViewToX(x: Float) {
        viewX = x
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dataSets = data?.dataSets ?: return
        val all = dataSets.flatMap { it.entries }
        if (all.isEmpty()) return
        val minX = all.minOf { it.x }
        val maxX = all.maxOf { it.x }
        var fromX = minX
        var toX = maxX
        if (visibleXRange > 0f && maxX - minX > visibleXRange) {
            fromX = viewX.coerceIn(minX, maxX - visibleXRange)
            toX = fromX + visibleXRange
        }
        val shown = all.filter { it.x in fromX..toX }
        val minY = shown.minOf { it.y }
        val maxY = shown.maxOf { it.y }
        val pad = 16f * resources.displayMetrics.density
        val w = width - 2 * pad
        val h = height - 2 * pad
        fun px(x: Float) = pad + if (toX > fromX) (x - fromX) / (toX - fromX) * w else w / 2
        fun py(y: Float) = pad + if (maxY > minY) (maxY - y) / (maxY - minY) * h else h / 2
        for (set in dataSets) {
            val entries = set.entries.filter { it.x in fromX..toX }.sortedBy { it.x }
            val path = Path()
            entries.forEachIndexed { i, e ->
                if (i == 0) path.moveTo(px(e.x), py(e.y)) else path.lineTo(px(e.x), py(e.y))
            }
            paint.style = Paint.Style.STROKE
            paint.color = set.color
            paint.strokeWidth = set.lineWidth * resources.displayMetrics.density
            canvas.drawPath(path, paint)
            paint.style = Paint.Style.FILL
            paint.color = set.dotColor
            for (e in entries) canvas.drawCircle(px(e.x), py(e.y), set.circleRadius, paint)
        }
        // A label at each granularity step of the shown x range, as the axis's formatter gives it.
        paint.color = xAxis.textColor
        paint.textSize = 10f * resources.displayMetrics.density
        paint.textAlign = Paint.Align.CENTER
        var x = Math.ceil(fromX.toDouble()).toFloat()
        while (x <= toX) {
            canvas.drawText(xAxis.valueFormatter.getAxisLabel(x, xAxis), px(x), height - pad / 4, paint)
            x += xAxis.granularity
        }
    }
}
