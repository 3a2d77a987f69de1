// Stand-in for Google Fit's Value (play-services-fitness, not served).
package com.google.android.gms.fitness.data

class Value(private val number: Double) {
    fun asInt(): Int = number.toInt()
    fun asFloat(): Float = number.toFloat()
}
