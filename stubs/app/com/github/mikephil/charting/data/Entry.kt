// Stand-in for MPAndroidChart's chart data classes: a point of a line chart.
package com.github.mikephil.charting.data

class Entry(var x: Float, var y: Float)
