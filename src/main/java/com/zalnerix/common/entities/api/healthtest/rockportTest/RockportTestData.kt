package com.zalnerix.common.entities.api.healthtest.rockportTest

/** The member's Rockport tests and their legend. */
data class RockportTestData(
    val tests: ArrayList<RockportTestItem>,
    val legend: RockportLegend
)
