package com.zalnerix.common.entities.uimodel.healthtest

/** One row of the blood-pressure table: systolic, diastolic and pulse. */
data class BloodPressureColumn(
    val values: List<String>
)
