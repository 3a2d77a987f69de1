package com.zalnerix.common.entities.api.home

/** The member's registered weights, the last one first. */
data class CurrentWeightData(val weightList: List<WeightItem>?) {
    data class WeightItem(val weightInKg: Double?)
}
