package app.form.components

import android.content.Context
import android.content.Intent
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import receivers.ReceiverFilters

/** Stores a question's new answer and tells the form screen (ReceiverFilters) that it changed. */
internal fun Context.answer(question: FormMapper.FormQuestion, result: List<FormMapper.FormResult>?) {
    question.result = result
    sendBroadcast(Intent(ReceiverFilters.ACTION_ANSWER).putExtra(ReceiverFilters.EXTRA_QUESTION, question.idQuestion))
}
