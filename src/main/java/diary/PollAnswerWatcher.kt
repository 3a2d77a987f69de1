/*
 * Watches a poll text field. After each change it broadcasts the question's currently checked
 * answer as a CHECK_POLL intent, with the QuestionAndAnswer under POLL_ANSWERS.
 */
package diary

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

internal class PollAnswerWatcher(
        private val pollCollector: PollAnswerCollector,
        private val context: Context
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            // When no radio button is checked, the collector returns null and no broadcast is
            // sent, so typing without a selection stays silent.
            pollCollector.buildQuestionAndAnswer()?.let { questionAndAnswer ->
                Intent(ui.adapter.CHECK_POLL).apply {
                    putExtra(ui.adapter.POLL_ANSWERS, questionAndAnswer)
                }.also { intent ->
                    context.sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Only afterTextChanged acts. This hook and onTextChanged are required by TextWatcher and are
     * left empty.
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }
}
