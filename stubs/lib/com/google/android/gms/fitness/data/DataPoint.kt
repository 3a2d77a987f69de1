// Stand-in for Google Fit's DataPoint (play-services-fitness, not served): one measured value over a time span.
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class DataPoint(
    val dataType: DataType,
    private val field: Field,
    private val value: Double,
    private val startMillis: Long,
    private val endMillis: Long = startMillis
) {
    fun getValue(field: Field): Value = Value(if (field == this.field) value else 0.0)
    fun getStartTime(unit: TimeUnit): Long = unit.convert(startMillis, TimeUnit.MILLISECONDS)
    fun getEndTime(unit: TimeUnit): Long = unit.convert(endMillis, TimeUnit.MILLISECONDS)
}
