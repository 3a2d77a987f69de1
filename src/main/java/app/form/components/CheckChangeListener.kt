/*
 * Rebuilds a check question's answer on every tick change: each option is paired with the box at
 * the same index, the ticked ones become results, and they are stored and broadcast.
 */
package app.form.components

import android.content.Context
import android.widget.CompoundButton
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** A ticked or cleared option: the answer becomes the ticked options. */
class CheckChangeListener(private val component: CheckComponent, private val context: Context) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // An option with no box at its index counts as unticked, so fewer boxes than options does
        // no harm.
        val ticked = component.question.options.filterIndexed { i, _ -> component.boxes.getOrNull(i)?.isChecked == true }
        component.responses = ticked.map { FormMapper.FormResult(it.idOption) }
        // No ticks sends null, so the question reads as unanswered rather than as an empty list.
        context.answer(component.question, component.responses?.ifEmpty { null })
    }
}
