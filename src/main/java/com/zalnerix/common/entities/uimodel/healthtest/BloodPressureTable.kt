package com.zalnerix.common.entities.uimodel.healthtest

/** The blood-pressure table: three column titles and the rows. */
data class BloodPressureTable(
    val headers: List<String>,
    val columns: List<BloodPressureColumn>
)
