package com.zalnerix.common.entities.api

/** The center's units and formats: unit labels and the date format. */
data class RegionalConfigurationDataSettings(
    val kilogramsText: String,
    val centimetersText: String,
    val metersText: String,
    val date: String,
    /** The first day of the week: 7 Sunday, else Monday. */
    val firstWeekDay: Int = 1
)
