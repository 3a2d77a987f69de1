/*
 * Turns the user's choice for one poll question into a QuestionAndAnswer by matching answer views
 * to question.answers by position.
 */
package diary

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.polls.Question
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer

internal class PollAnswerCollector(val question: Question) {

    val answerViews: ArrayList<View> = arrayListOf()

    fun buildQuestionAndAnswer() :QuestionAndAnswer? {
        // Scans positions in order and returns the first one whose radio button is checked, or
        // null when none is. answerViews must be filled in the same order as question.answers, and
        // must not outnumber them, since the position indexes both lists.
        return (0 until answerViews.size).firstNotNullOfOrNull { position ->
            val answerView = answerViews[position]
            val radioButton = answerView.findViewById<RadioButton>(R.id.item_poll_radio_button)
            if (radioButton.isChecked) {
                val answer = question.answers[position]
                QuestionAndAnswer(
                    if (answer.type == 1) answerView.findViewById<EditText>(R.id.item_poll_edit_text).text.toString() else "",
                    answer.idAnswer,
                    question.idQuestion
                )
            } else {
                null
            }
        }
    }
}
