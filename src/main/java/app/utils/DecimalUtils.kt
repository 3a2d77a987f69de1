package app.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/** Rounds decimal values half up and shows them with at most two decimals. */
object DecimalUtils {

    fun round(value: Float, decimals: Int): Float =
        BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toFloat()

    fun roundTo(value: Double, decimals: Int): Double =
        BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toDouble()

    fun format(value: Number): String = DecimalFormat("0.##").format(value)
}
