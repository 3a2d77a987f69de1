// Stand-in for MPAndroidChart's XAxis (the chart library is not served): keeps its label formatter.
package com.github.mikephil.charting.components

class XAxis {
    var valueFormatter: Any? = null
        private set

    fun setValueFormatter(formatter: Any?) {
        valueFormatter = formatter
    }
}
