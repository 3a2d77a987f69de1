package com.zalnerix.common.entities.api.healthtest.rockportTest

/** The Rockport result categories: the column titles and each category's VO2max range. */
data class RockportLegend(
    val identifiers: List<String>,
    val categories: Map<String, String>
)
