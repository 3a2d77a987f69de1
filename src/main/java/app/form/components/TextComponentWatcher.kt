/*
 * Sends a written answer after every edit: one result under the question's first option, or null
 * when the field is empty.
 */
package app.form.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** A written answer: kept under the question's option; an empty text is no answer. */
class TextComponentWatcher(
    private val context: Context,
    private val component: TextComponent,
    private val editText: EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = editText.text.toString()
        // A question with no options falls back to option id 0.
        val option = component.question.options.firstOrNull()?.idOption ?: 0
        // Typing "ok" sends one result with comment "ok". Deleting all the text sends null, so the
        // question reads as unanswered.
        context.answer(component.question, if (text.isEmpty()) null else listOf(FormMapper.FormResult(option, FormMapper.FormComment(text))))
    }
}
