package com.zalnerix.common.entities.uimodel.healthscore

/** One category of the health score: its score out of maxScore and its indicators. */
data class HealthScoreItems(
    val score: Int,
    val maxScore: Int,
    val listHealthScoreInfo: ArrayList<HealthScoreInfo>,
    val type: HealthScoreType
)
