package com.zalnerix.common.entities.uimodel.healthtest

/** One dated assessment of a FitQuestData. */
data class FitQuestValue(
    val date: String
)
