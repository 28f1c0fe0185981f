// Stand-in for MPAndroidChart's IMarker: what a chart shows over a selected value.
package com.github.mikephil.charting.components

interface IMarker
