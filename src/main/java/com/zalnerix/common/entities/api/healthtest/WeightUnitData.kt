package com.zalnerix.common.entities.api.healthtest

/** A weight unit the member can pick, such as kg or lb. */
data class WeightUnitData(
    val id: Int,
    val name: String
)
