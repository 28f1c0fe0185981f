// Stand-in for MPAndroidChart's chart data classes: the lines a LineChart shows.
package com.github.mikephil.charting.data

class LineData(vararg dataSets: LineDataSet) {
    val dataSets: List<LineDataSet> = dataSets.toList()
}
