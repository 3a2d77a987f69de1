/*
 * One instance per option row of a question, keyed by answerIndex, which must point to the same
 * row in the collector's answerViews and question.answers.
 */
package diary

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.proyecto.cmasclub.tgcustom.R
import ui.adapter.CHECK_POLL
import ui.adapter.POLL_ANSWERS

/** Picks one option of a question: the others are unchecked and the answer is broadcast as CHECK_POLL. */
internal class PollOptionClickListener(
    private val pollCollector: PollAnswerCollector,
    private val answerIndex: Int,
    private val editText: EditText,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        pollCollector.answerViews.forEachIndexed { index, answerView ->
            answerView.findViewById<RadioButton>(R.id.item_poll_radio_button).isChecked = index == answerIndex
        }
        // Type 1 answers also move the focus to the shared text box.
        if (pollCollector.question.answers[answerIndex].type == 1) editText.requestFocus()
        // When the collector builds no answer (null), nothing is broadcast, though the checks
        // above have already changed.
        pollCollector.buildQuestionAndAnswer()?.let {
            context.sendBroadcast(Intent(CHECK_POLL).putExtra(POLL_ANSWERS, it))
        }
    }
}
