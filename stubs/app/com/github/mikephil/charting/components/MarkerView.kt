// Stand-in for MPAndroidChart's MarkerView: a marker built from a layout resource.
package com.github.mikephil.charting.components

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

open class MarkerView(context: Context, layoutResource: Int) : RelativeLayout(context), IMarker {

    init {
        LayoutInflater.from(context).inflate(layoutResource, this)
    }

    /**
     * Empty here, while MPAndroidChart's version measures and lays out the marker view.
     */
    open fun refreshContent(e: Entry, highlight: Highlight) {}

    open fun getOffset(): MPPointF = MPPointF(0f, 0f)
}
