// Stand-in for MPAndroidChart's LineData (the chart library is not served): the points a chart shows.
package com.github.mikephil.charting.data

class LineData(val labels: MutableList<String>, val values: MutableList<Float>) {
    fun clearValues() {
        labels.clear()
        values.clear()
    }
}
