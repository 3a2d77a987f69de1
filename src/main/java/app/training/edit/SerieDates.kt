/*
 * Parses the stored UTC date, applies the caller's change to a calendar in the center's zone, and
 * formats the result back to UTC.
 */
package app.training.edit

import com.zalnerix.common.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** The serie's date (UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'") changed as a calendar in the center's zone. */
internal object SerieDates {
    fun change(editor: SerieParamsEditor, change: (Calendar) -> Unit): String {
        val zone = TimeZone.getTimeZone(editor.timeZoneData.timeZoneByIana)
        val calendar = Calendar.getInstance(zone)
        // With no date stored, the calendar starts at the current moment.
        if (editor.serie.datePerformed.isNotEmpty()) {
            // Parsed as UTC, so change sets local fields: 23:30Z is 01:30 the next day at UTC+2.
            calendar.time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
                .parse(DateUtils.trimDate(editor.serie.datePerformed))!!
        }
        change(calendar)
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(calendar.time)
    }
}
