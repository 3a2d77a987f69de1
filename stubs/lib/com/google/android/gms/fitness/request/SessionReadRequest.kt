// Stand-in for Google Fit's SessionReadRequest (play-services-fitness, not served): sessions over a time range.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

class SessionReadRequest private constructor(val start: Long, val end: Long) {
    class Builder {
        private var start = 0L
        private var end = 0L
        fun setTimeInterval(start: Long, end: Long, unit: TimeUnit) = apply {
            this.start = unit.toMillis(start); this.end = unit.toMillis(end)
        }
        fun read(type: DataType) = this
        fun readSessionsFromAllApps() = this
        fun build() = SessionReadRequest(start, end)
    }
}
