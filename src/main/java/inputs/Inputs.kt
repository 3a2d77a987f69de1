package inputs

import android.widget.EditText
import kotlin.math.roundToInt

/** The values a member's body data may take: weight in kg, height in cm. */
object InputRanges {
    val STANDARD_WEIGHT_RANGE = 30.0..300.0
    val STANDARD_HEIGHT_RANGE = 100..250
}

private fun EditText.number(): Double? =
    Regex("[0-9]+([.,][0-9]+)?").find(text.toString())?.value?.replace(',', '.')?.toDouble()

/** The field's number (a unit after it is left out), in kg: pounds are converted when imperial. */
fun EditText.parseDecimal(isImperial: Boolean): Double {
    val value = number() ?: 0.0
    return if (isImperial) value * 0.45359237 else value
}

fun EditText.parseInteger(): Int = number()?.toInt() ?: 0

/** This field's feet and the given field's inches, as whole centimetres. */
fun EditText.parseFeetAndInchesToCheckValidHeight(inches: EditText): Int =
    (((number() ?: 0.0) * 12 + (inches.number() ?: 0.0)) * 2.54).roundToInt()
