package com.zalnerix.common.entities.uimodel.healthtest

/** One blood-pressure reading row: its date and resting heart rate. */
data class BloodPressureValue(
    val date: String,
    val fcr: Int
)
