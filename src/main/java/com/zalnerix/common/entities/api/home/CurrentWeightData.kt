package com.zalnerix.common.entities.api.home

/** The member's last weight with its fat and muscle, and the registered weights, the last one first. */
data class CurrentWeightData(
    val weight: Double = 0.0,
    val fat: Double = 0.0,
    val muscle: Double = 0.0,
    val weightList: List<WeightItem>? = null
) {
    data class WeightItem(val weightInKg: Double?)
}
