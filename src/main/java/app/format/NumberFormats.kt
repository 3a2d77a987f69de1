package app.format

import java.math.BigDecimal
import java.math.RoundingMode

/** The value rounded half up to decimals places. */
fun Double.roundedValueForString(decimals: Int): Double =
    BigDecimal(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()

/** The value as text, whole numbers without ".0". */
fun Double.toStringTg(): String = if (this % 1.0 == 0.0) toLong().toString() else toString()

/** A distance in metres in the imperial unit the app shows, miles. */
fun Double.toLocalized(): Double = this * 0.621371 / 1000
