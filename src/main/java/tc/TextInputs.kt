package tc

import android.widget.EditText

/** The length of a field's text, 0 when it has none. */
object TextInputs {
    fun textLength(field: EditText): Int = field.text?.length ?: 0
}
