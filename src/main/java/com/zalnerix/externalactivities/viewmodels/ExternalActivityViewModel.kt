/*
 * Loads a booked task's appointment and cancels it through BraveVanRepository, publishing each
 * outcome as LiveData. cancel takes the appointment id from the task that load stored, so load has
 * to finish before cancel.
 */
package com.zalnerix.externalactivities.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bravevan.BraveVanRepository
import app.repository.SettingsRepository
import com.zalnerix.common.entities.api.onboarding.GetSheduleTask
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityDetails
import kotlinx.coroutines.launch
import result.Result

/** The booked task's appointment ([task], null when it can't be loaded) and the outcome of cancelling it. */
class ExternalActivityViewModel(
    private val braveVanRepository: BraveVanRepository,
    @JvmField val repository: SettingsRepository
) : ViewModel() {

    val task = MutableLiveData<GetSheduleTask>()
    val cancelResult = MutableLiveData<Boolean>()

    /**
     * Any result other than Result.Success sets task to null, so observers get null and no error
     * detail.
     */
    fun load(details: ExternalActivityDetails) {
        viewModelScope.launch {
            task.value = (braveVanRepository.getSheduleTask(details.taskId, details.taskInstanceId) as? Result.Success)?.data
        }
    }

    /**
     * When task is null because it never loaded or failed to load, appointment id 0 is sent.
     * cancelResult is true only for Result.Success.
     */
    fun cancel(details: ExternalActivityDetails) {
        viewModelScope.launch {
            cancelResult.value = braveVanRepository.cancelSheduleTask(
                details.taskInstanceId, task.value?.idAppointmentTask ?: 0
            ) is Result.Success
        }
    }
}
