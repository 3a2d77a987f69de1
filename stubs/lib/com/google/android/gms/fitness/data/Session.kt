// Stand-in for Google Fit's Session (play-services-fitness, not served): an activity such as "sleep.deep" over a time span.
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class Session(val activity: String?, private val startMillis: Long, private val endMillis: Long) {
    fun getStartTime(unit: TimeUnit): Long = unit.convert(startMillis, TimeUnit.MILLISECONDS)
    fun getEndTime(unit: TimeUnit): Long = unit.convert(endMillis, TimeUnit.MILLISECONDS)
}
