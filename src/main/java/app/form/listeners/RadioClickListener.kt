/*
 * Makes a group of buttons act as a single choice. The clicked button is checked and all the
 * others cleared, then the option at the clicked button's index becomes the answer.
 */
package app.form.listeners

import android.content.Context
import android.view.View
import android.widget.RadioButton
import app.form.components.RadioComponent
import app.form.components.answer
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** One option picked: the others are cleared and the answer is the picked option. */
class RadioClickListener(
    private val buttons: ArrayList<RadioButton>,
    private val component: RadioComponent,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        buttons.forEach { it.isChecked = it == v }
        val index = buttons.indexOf(v)
        // A view not found in buttons gives index -1, so getOrNull returns null and no answer is
        // sent.
        val option = component.question.options.getOrNull(index) ?: return
        context.answer(component.question, listOf(FormMapper.FormResult(option.idOption)))
    }
}
