package measure

import kotlin.math.roundToInt

/** Rounding of the diet's figures for display. */
object MeasureUtils {
    fun toRoundedInt(value: Double): Int = if (value.isNaN()) 0 else value.roundToInt()

    fun toRoundedInt(value: Float): Int = if (value.isNaN()) 0 else value.roundToInt()
}
