package app.form.components

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText

/** Ticking an option opens its text field; clearing it closes and empties the field. */
class CheckTextListener(
    private val view: View,
    private val component: CheckTextComponent,
    private val index: Int,
    private val editText: EditText,
    private val context: Context
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        editText.isEnabled = isChecked
        if (!isChecked) editText.setText("")
        CheckTextWatcher(component, context).collect()
    }
}
