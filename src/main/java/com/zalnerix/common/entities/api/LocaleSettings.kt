package com.zalnerix.common.entities.api

import java.util.TimeZone

/** The center's time zone, ready for date formats. */
data class LocaleSettings(
    val timeZoneByIana: TimeZone
)
