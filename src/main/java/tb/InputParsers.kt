package tb

import android.widget.EditText
import kotlin.math.roundToInt

/** Reads the numbers typed in the weight form; a blank or unreadable field gives 0.0. */
object InputParsers {

    /** A decimal typed with a point or a comma. */
    fun parseDecimal(field: EditText): Double =
        field.text?.toString()?.trim()?.replace(',', '.')?.toDoubleOrNull() ?: 0.0

    /** A weight in kilograms; an imperial entry is in pounds. */
    fun parseWeight(field: EditText, isImperial: Boolean): Double =
        parseDecimal(field).let { if (isImperial) it / 2.20462 else it }

    fun parseCentimeters(field: EditText): Double = parseDecimal(field)

    /** Feet and inches as whole centimetres. */
    fun parseFeetInches(feetField: EditText, inchesField: EditText): Double =
        ((parseDecimal(feetField) * 12 + parseDecimal(inchesField)) * 2.54).roundToInt().toDouble()
}
