// Stand-in for the health tests' chart (it extends the chart library, which is not served): shows a LineChartData as the line's points.
package com.zalnerix.healthtest.graphs

import android.content.Context
import android.util.AttributeSet
import bd.LineChartData
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineData

class LineChartExt(context: Context, attrs: AttributeSet?) : LineChart(context, attrs) {
    fun setLineData(chartData: LineChartData) {
        data = LineData(chartData.labels.toMutableList(), chartData.values.toMutableList())
        invalidate()
    }
}
