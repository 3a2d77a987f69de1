package com.zalnerix.common.entities.uimodel.healthscore

/** The health score screen's data: the metabolic age text and one item per category. */
data class HealthScoreData(
    val metabolicAge: String,
    val healthScoreItems: ArrayList<HealthScoreItems>
)
