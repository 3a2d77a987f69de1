package com.zalnerix.common.entities.api.healthtest

/** One blood-pressure reading. */
data class BloodPressureTestItem(
    val date: String,
    val systolic: Int,
    val diastolic: Int,
    val pulse: Int
)
