package dates

import android.content.Context
import com.proyecto.cmasclub.tgcustom.R

/** The localised day letters (Monday first) and month names. */
object MonthNames {
    @JvmStatic
    fun getDayLetters(context: Context): List<String> =
        context.resources.getStringArray(R.array.array_letter_days).toList()

    @JvmStatic
    fun getMonthNames(context: Context): List<String> =
        context.resources.getStringArray(R.array.array_month_names).toList()
}
