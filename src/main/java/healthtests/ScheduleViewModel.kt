package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bravevan.AssignTaskRepository
import app.bravevan.BraveVanRepository
import app.repository.SettingsRepository
import com.zalnerix.common.entities.api.onboarding.GetSheduleTask
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

/**
 * A booked external activity or service: its appointment (null when it can't be read) and
 * cancelling it; one the staff assigned is read and cancelled through the staff's tasks.
 */
class ScheduleViewModel(
    @JvmField val repository: SettingsRepository,
    private val braveVanRepository: BraveVanRepository,
    private val assignTaskRepository: AssignTaskRepository
) : ViewModel() {
    val schedule = MutableLiveData<GetSheduleTask?>()
    val cancelled = MutableLiveData<Boolean>()

    suspend fun loadSchedule(details: ExternalActivityDetails) {
        val result = withContext(Dispatchers.IO) {
            details.idStaffAssignTask?.let { assignTaskRepository.getStaffAssignTask(it) }
                ?: braveVanRepository.getSheduleTask(details.idTask, details.idMemberGroupTask)
        }
        schedule.value = (result as? Result.Success)?.data
    }

    suspend fun cancelSchedule(details: ExternalActivityDetails) {
        val appointment = schedule.value?.idAppointmentTask ?: 0
        val result = withContext(Dispatchers.IO) {
            details.idStaffAssignTask?.let { assignTaskRepository.cancelAssignTask(appointment, it) }
                ?: braveVanRepository.cancelSheduleTask(details.idMemberGroupTask, appointment)
        }
        cancelled.value = result is Result.Success
    }
}
