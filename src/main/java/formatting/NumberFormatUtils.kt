package formatting

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

/**
 * Number rounding and display. format/formatNumber and round/roundTo are the same helpers under
 * the names their callers use.
 */
object NumberFormatUtils {

    /** Rounds half up to the given number of decimals. */
    fun round(value: Double, decimals: Int): Double =
        BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toDouble()

    fun roundTo(value: Double, decimals: Int): Double = round(value, decimals)

    /** Up to two decimals with the device locale's separator, no trailing zeros: 4.5, 12. */
    fun format(value: Double): String = DecimalFormat("0.##").format(value)

    fun formatNumber(value: Double): String = format(value)

    /** Exactly decimals digits after the device locale's separator: 9.90. */
    fun format(value: Double, decimals: Int): String =
        String.format(Locale.getDefault(), "%.${decimals}f", value)

    fun formatPrice(value: Double, decimals: Int): String = format(value, decimals)

    /** Exactly decimals digits with "." as separator, whatever the device locale. */
    fun formatInternational(value: Double, decimals: Int): String =
        String.format(Locale.US, "%.${decimals}f", value)
}
