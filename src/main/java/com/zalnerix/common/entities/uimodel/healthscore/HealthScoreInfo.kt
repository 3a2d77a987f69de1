package com.zalnerix.common.entities.uimodel.healthscore

/** One indicator of a category; data is null when there is no value. */
data class HealthScoreInfo(
    val name: String,
    val data: Int?
)
