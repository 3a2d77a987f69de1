/*
 * Rebuilds a check-and-text question's answer whenever a field's text changes or CheckTextListener
 * calls collect. Each option takes the row at its index in component.views. A row adds a result
 * only when its checkbox is ticked, and that result carries the row's text as its comment. The
 * list is stored on the component and sent through answer.
 */
package app.form.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** The answer becomes the ticked options, each with the text written beside it. */
class CheckTextWatcher(private val component: CheckTextComponent, private val context: Context) : TextWatcher {
    /**
     * Only the finished text matters, so this callback and onTextChanged do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = collect()

    fun collect() {
        val results = component.question.options.mapIndexedNotNull { i, option ->
            val row = component.views.getOrNull(i) ?: return@mapIndexedNotNull null
            if (!row.findViewById<CheckBox>(R.id.item_form_checkbox).isChecked) return@mapIndexedNotNull null
            val text = row.findViewById<EditText>(R.id.item_form_edit_text).text.toString()
            FormMapper.FormResult(option.idOption, FormMapper.FormComment(text))
        }
        component.responses = results
        // Nothing ticked is sent as null, the unanswered state.
        context.answer(component.question, results.ifEmpty { null })
    }
}
