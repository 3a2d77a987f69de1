package bf

import androidx.lifecycle.ViewModel
import app.repository.ScheduleViewHolder

/** View model that appModule builds on ScheduleViewHolder; no screen asks for it yet. */
class SecondaryViewModel(private val scheduleViewHolder: ScheduleViewHolder) : ViewModel()
