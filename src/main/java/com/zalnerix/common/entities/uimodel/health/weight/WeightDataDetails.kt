package com.zalnerix.common.entities.uimodel.health.weight

/** One body-composition value of a weigh-in; description is the string id of its explanation, if any. */
data class WeightDataDetails(
    val type: WeightDataDetailsType,
    val value: Number?,
    val description: Number?
)
