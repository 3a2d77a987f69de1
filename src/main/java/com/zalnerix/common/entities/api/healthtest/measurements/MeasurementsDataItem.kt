package com.zalnerix.common.entities.api.healthtest.measurements

/** One body-perimeter measurement, in centimetres. */
data class MeasurementsDataItem(
    val bodyPart: Int,
    val date: String,
    val perimeter: Double
)
