package app.form.components

import android.widget.RadioButton
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** A question with one option to pick. */
class RadioComponent(val question: FormMapper.FormQuestion, val editable: Boolean) {
    /** Checks the buttons of the saved answers (buttons follow the options' order). */
    fun bindResponses(buttons: List<RadioButton>, result: List<FormMapper.FormResult>) {
        question.options.forEachIndexed { index, option ->
            buttons[index].isChecked = result.any { it.idOption == option.idOption }
        }
    }
}
