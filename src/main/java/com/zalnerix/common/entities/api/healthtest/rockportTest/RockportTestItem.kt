package com.zalnerix.common.entities.api.healthtest.rockportTest

/** One Rockport walking test and the VO2max it gives. */
data class RockportTestItem(
    val date: String,
    val vo2max: Double
)
