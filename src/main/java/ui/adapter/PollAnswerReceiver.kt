/*
 * Handles CHECK_POLL broadcasts for a CustomPollAdapter. It stores the carried answer under its
 * question id and checks whether every poll question now has an answer. It then stores that result
 * in sendEnabled and pushes it to the footer. If the answer extra is missing, send is switched
 * off.
 */
package ui.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer

class PollAnswerReceiver(val adapter: CustomPollAdapter) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            if (it.action == CHECK_POLL) {
                val item = it.getParcelableExtra<QuestionAndAnswer>(POLL_ANSWERS)
                var isModified = false
                item?.let { qa ->
                    adapter.answers[qa.idQuestion] = qa
                    var allAnswered = true
                    // Example: with 3 questions and stored answers for only 2 of their ids,
                    // allAnswered ends false.
                    adapter.pollData.pollDataItem.questions.forEachIndexed { index, question ->
                        if (adapter.answers[question.idQuestion] == null) {
                            allAnswered = false
                        }
                    }
                    adapter.sendEnabled.set(allAnswered)
                    isModified = true
                    adapter.footerListener?.let { fl ->
                        fl.setSendEnabled(adapter.sendEnabled.get())
                    }
                }
                // Reached when the extra is missing, and send is then forced off.
                if (!isModified) {
                    adapter.sendEnabled.set(false)
                    adapter.footerListener?.setSendEnabled(adapter.sendEnabled.get())
                }
            }
        }
    }
}
