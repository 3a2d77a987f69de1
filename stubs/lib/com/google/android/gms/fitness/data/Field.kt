// Stand-in for Google Fit's Field (play-services-fitness, not served).
package com.google.android.gms.fitness.data

/**
 * No format here, unlike Google Fit's Field.
 */
class Field private constructor(val name: String) {
    companion object {
        @JvmField val FIELD_STEPS = Field("steps")
        @JvmField val FIELD_DURATION = Field("duration")
        @JvmField val FIELD_DISTANCE = Field("distance")
        @JvmField val FIELD_BPM = Field("bpm")
        @JvmField val FIELD_CALORIES = Field("calories")
    }
}
