package receivers

import android.content.IntentFilter

/** The broadcast a form's answer components send when an answer changes. */
object ReceiverFilters {
    const val ACTION_ANSWER = "com.proyecto.cmasclub.tgcustom.FORM_ANSWER"
    const val EXTRA_QUESTION = "ID_QUESTION"

    val filter: IntentFilter get() = IntentFilter(ACTION_ANSWER)
}
