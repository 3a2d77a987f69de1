package com.zalnerix.common.entities.api.healthtest.flexibility

/** One sit-and-reach flexibility test, in centimetres. */
data class FlexibilityTestItem(
    val date: String,
    val distance: Double
)
