package tasks

import android.view.View
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.training.calendar.fragment.RegisterActivityLogsInCalendarDetailsFragment

/** Ends the typing of a logged entry's note on the main thread once it is being saved. */
class FinishSavingTask(private val fragment: RegisterActivityLogsInCalendarDetailsFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.et_edit_serie_observer)?.clearFocus()
    }
}
