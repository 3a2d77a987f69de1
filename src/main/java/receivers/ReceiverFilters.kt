package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData

/** The broadcast a form's answer components send when an answer changes. */
object ReceiverFilters {
    const val ACTION_ANSWER = "com.proyecto.cmasclub.tgcustom.FORM_ANSWER"
    const val EXTRA_QUESTION = "ID_QUESTION"

    val filter: IntentFilter get() = IntentFilter(ACTION_ANSWER)

    /** Adds each answered question's id to [answered]. */
    fun answerReceiver(answered: MutableLiveData<Set<Int>>): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val id = intent?.getIntExtra(EXTRA_QUESTION, -1) ?: -1
            if (id >= 0) answered.value = answered.value.orEmpty() + id
        }
    }
}
