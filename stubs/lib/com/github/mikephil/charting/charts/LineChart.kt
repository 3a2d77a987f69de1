// Stand-in for MPAndroidChart's LineChart (the chart library is not served): keeps its data and draws it as one plain line.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData

/**
 * Draws one plain line scaled between the values' min and max, with no axes, grid or zoom, which
 * MPAndroidChart's LineChart has.
 */
open class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var data: LineData? = null
    val xAxis = XAxis()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0, 137, 123); strokeWidth = 4f }

    fun fitScreen() = invalidate()

    fun notifyDataSetChanged() = invalidate()

    fun clear() {
        data = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val values = data?.values ?: return
        if (values.size < 2) return
        val min = values.minOrNull()!!
        val range = (values.maxOrNull()!! - min).takeIf { it > 0f } ?: 1f
        val step = width.toFloat() / (values.size - 1)
        for (i in 1 until values.size) {
            canvas.drawLine(
                (i - 1) * step, height - (values[i - 1] - min) / range * height,
                i * step, height - (values[i] - min) / range * height, paint
            )
        }
    }
}
