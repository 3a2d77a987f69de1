package com.zalnerix.common.entities.api

/** The center's time zone, as an IANA id such as "Europe/Madrid". */
data class TimeZoneData(
    val timeZoneByIana: String
) {
    /** The same zone id, under the name the schedule screens read. */
    val zoneIana: String get() = timeZoneByIana
}
