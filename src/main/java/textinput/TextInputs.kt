package textinput

import android.widget.EditText

/** The whole number typed in the field, or 0 when it holds none. */
fun EditText.intValue(): Int = text?.toString()?.trim()?.toIntOrNull() ?: 0
