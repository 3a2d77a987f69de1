package com.zalnerix.common.utils

import android.content.Context
import androidx.annotation.StringRes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the server sends them: "yyyy-MM-dd'T'HH:mm:ss" in UTC, sometimes with fractions or a
 * zone suffix (trimDate drops them), or a bare "yyyy-MM-dd" day. Unparsable text throws
 * ParseException.
 */
object DateUtils {

    private const val SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    private const val DAY_LENGTH = 10

    private fun formatter(format: String, zone: String? = null) =
        SimpleDateFormat(format, Locale.getDefault()).apply { zone?.let { timeZone = TimeZone.getTimeZone(it) } }

    /** Keeps the first 19 characters, "yyyy-MM-ddTHH:mm:ss". */
    fun trimDate(date: String): String = date.take(19)

    /** Parses date with format in the device zone. */
    fun parseDate(date: String, format: String): Date = formatter(format).parse(date)!!

    /** Reads date (format, UTC) and writes it in the same format in the zone zoneIana. */
    fun convertZone(date: String, format: String, zoneIana: String): String =
        formatter(format, zoneIana).format(formatter(format, "UTC").parse(date)!!)

    /** Formats a UTC server date with format in the zone zoneIana. */
    fun formatDate(date: String, format: String, zoneIana: String): String =
        formatter(format, zoneIana).format(formatter(SERVER_FORMAT, "UTC").parse(trimDate(date))!!)

    /** Formats the day of date (its first ten characters) with the pattern in formatRes. */
    fun formatDate(date: String, context: Context, @StringRes formatRes: Int): String =
        formatter(context.getString(formatRes)).format(parseDate(date.take(DAY_LENGTH), "yyyy-MM-dd"))

    fun formatDate(context: Context, date: String, @StringRes formatRes: Int): String =
        formatDate(date, context, formatRes)

    /** Rewrites date from the pattern from into the pattern to. */
    fun convertDateFormat(date: String?, from: String, to: String): String =
        formatter(to).format(formatter(from).parse(trimDate(date!!))!!)

    /** The hour and minute of a UTC server date in the zone zoneIana, put into pattern ("%s:%s"). */
    fun formatTime(date: String?, pattern: String, zoneIana: String): String {
        val time = formatDate(date!!, "HH:mm", zoneIana).split(":")
        return String.format(pattern, time[0], time[1])
    }
}
