// Stand-in for MPAndroidChart's MPPointF: a point (here a marker's offset).
package com.github.mikephil.charting.utils

class MPPointF(var x: Float, var y: Float)
