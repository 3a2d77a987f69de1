package com.zalnerix.common.entities.uimodel.healthtest

/** The rows of an assessment table: a name and its value each. */
data class FitQuestTable(
    val values: List<Pair<String, String>>
)
