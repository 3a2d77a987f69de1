package com.zalnerix.common.entities.api.healthtest.strengthtest

/** One strength test: the exercise type, the date and the load lifted. */
data class StrengthTestDataItem(
    val type: String,
    val date: String,
    val value: Double
)
