/*
 * confirmCenter sends the picked center's id as the "center" step through
 * SessionRepository.completeStep. The session that comes back gives the next step through
 * SessionRepository.step. state turns to Progress before the call and to Success after it,
 * whichever way the call ends. A failure posts the generic message id instead of setting a step.
 */
package login.verify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.onboarding.OnboardingStep
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CentersData
import kotlinx.coroutines.launch
import livedata.StateLiveData
import result.Result
import state.ResultState

/** The onboarding's center pick: the club's centers, the filtered ones, and the step after the pick. */
class SelectorViewModel(val centersRepository: SessionRepository) : ViewModel() {
    val centers: StateLiveData<List<CentersData>> = StateLiveData()
    val filteredCenters: StateLiveData<List<CentersData>> = StateLiveData()
    val message: StateLiveData<Int> = StateLiveData()
    val state: StateLiveData<ResultState> = StateLiveData()
    var selectedCenter: CentersData? = null

    /** The member's next step once the picked center is saved. */
    var nextStep: OnboardingStep? = null

    fun handleError(e: Exception) {
        message.value = R.string.txt_generic_error_message
    }

    fun confirmCenter() {
        // With no center picked, the tap does nothing and state stays as it was.
        val center = selectedCenter ?: return
        state.value = ResultState.Progress
        viewModelScope.launch {
            val result = centersRepository.completeStep("center", mapOf("centerId" to center.id))
            // For example, an answer with mustChangePassword gives PASSWORD. One with a center
            // set, terms accepted, no induction pending and the e-mail verified gives HOME.
            if (result is Result.Success) nextStep = SessionRepository.step(result.data)
            else message.value = R.string.txt_generic_error_message
            state.value = ResultState.Success
        }
    }
}
