package com.zalnerix.common.entities.api

import java.io.Serializable

/** The center's units and formats: unit labels and the date format. */
data class RegionalConfigurationDataSettings(
    val kilogramsText: String,
    val centimetersText: String,
    val metersText: String,
    val date: String,
    val imperial: Boolean = false
) : Serializable {

    /** True where heights go in feet and inches and dates month first. */
    fun isImperialMetric(): Boolean = imperial
}
