package com.zalnerix.common.entities.api.healthtest.cooperTest

/** One Cooper test: metres run in 12 minutes and the VO2max it gives. */
data class CooperTestItem(
    val date: String,
    val distance: Double,
    val vo2max: Double
)
