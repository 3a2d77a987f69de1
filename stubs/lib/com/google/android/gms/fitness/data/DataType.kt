// Stand-in for Google Fit's DataType (play-services-fitness, not served).
package com.google.android.gms.fitness.data

/**
 * Unlike Google Fit's, these types carry no field list.
 */
class DataType private constructor(val name: String) {
    companion object {
        @JvmField val TYPE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta")
        @JvmField val TYPE_MOVE_MINUTES = DataType("com.google.active_minutes")
        @JvmField val TYPE_DISTANCE_DELTA = DataType("com.google.distance.delta")
        @JvmField val TYPE_HEART_RATE_BPM = DataType("com.google.heart_rate.bpm")
        @JvmField val TYPE_CALORIES_EXPENDED = DataType("com.google.calories.expended")
    }
}
