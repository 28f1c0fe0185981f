// Stand-in for MPAndroidChart's Highlight: the selected value a marker is refreshed for.
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val y: Float)
