package com.zalnerix.common.entities.api.healthtest

/** One weigh-in of the member's history. */
data class WeightHistoryItem(
    val id: Int,
    val date: String,
    val kg: Double
)
