// Stand-in for Google Fit's DataReadRequest (play-services-fitness, not served): the types to read over a time range.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

class DataReadRequest private constructor(val types: List<DataType>, val start: Long, val end: Long) {
    class Builder {
        private val types = mutableListOf<DataType>()
        private var start = 0L
        private var end = 0L
        fun aggregate(type: DataType) = apply { types += type }
        fun bucketByTime(duration: Int, unit: TimeUnit) = this
        fun setTimeRange(start: Long, end: Long, unit: TimeUnit) = apply {
            this.start = unit.toMillis(start); this.end = unit.toMillis(end)
        }
        fun build() = DataReadRequest(types, start, end)
    }
}
