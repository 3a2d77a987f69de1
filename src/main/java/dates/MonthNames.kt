package dates

import android.content.Context
import com.proyecto.cmasclub.tgcustom.R

/** The localised day letters (Monday first) and month names. */
object MonthNames {
    @JvmStatic
    fun getDayLetters(context: Context): List<String> =
        context.resources.getStringArray(R.array.array_letter_days).toList()

    /** Today, to open a week selector on. */
    @JvmStatic
    fun currentDate(): java.util.Date = java.util.Date()

    /** Today in pattern, e.g. "yyyy-MM-dd". */
    @JvmStatic
    fun formatToday(pattern: String): String = java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(java.util.Date())

    @JvmStatic
    fun getMonthNames(context: Context): List<String> =
        context.resources.getStringArray(R.array.array_month_names).toList()
}
