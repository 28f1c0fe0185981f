/*
 * Chart marker that shows the touched point's y value, drawn centred above the point.
 */
package com.talviza.android.sanau.feature.bluetooth_counter.presentation.view

import android.content.Context
import android.widget.TextView

import com.talviza.android.sanau.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

class CustomMarkerView(context: Context, layoutResource: Int) :
    MarkerView(context, layoutResource) {

    private val tvContent: TextView = findViewById(R.id.marker_graph_tvContent)
    private var mOffset: MPPointF? = null

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // Set before super, which re-measures the marker, so its size fits the new text.
        tvContent.text = e.y.toString()
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Built once on first use from the measured size: half the width to the left, the full
        // height up.
        if (mOffset == null) {
            mOffset = MPPointF(-(width / 2).toFloat(), (-height).toFloat())
        }
        return mOffset!!
    }
}
