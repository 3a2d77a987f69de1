/*
 * Small Double helpers for rounding and display.
 */
package numbers

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Rounds from the exact binary value of the double, so 2.675.round(2) gives 2.67.
 */
fun Double.round(decimals: Int): Double = BigDecimal(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()

/** Without trailing zeros: 175.0 shows "175", 70.25 "70.25". */
fun Double.toDisplayString(): String = DecimalFormat("0.##").format(this)
