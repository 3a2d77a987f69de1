/*
 * Reads the member's workout summary from the workout service and publishes it, paired with the
 * card's state, for the training-plan card.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.HomeApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.WorkoutResumeData
import component.DiaryComponentState

/** The training-plan card's completion. */
class TrainingPlanViewModel(
    private val context: Context,
    private val api: HomeApi,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val trainingPlan = MutableLiveData<Pair<DiaryComponentState, WorkoutResumeData>>()

    suspend fun loadTrainingPlan(viewModel: TrainingPlanViewModel) {
        // Writes to the passed view model's trainingPlan, not necessarily this one's. A plan whose
        // total is 0 becomes EMPTY and any other total SUCCESS. Any exception gives ERROR with an
        // empty WorkoutResumeData, so observers get a state on failure as well.
        viewModel.trainingPlan.value = try {
            val plan = api.getTrainingPlan(context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_get_training_plan, loginRepository.getMemberId())).await()
            (if (plan.total == 0) DiaryComponentState.EMPTY else DiaryComponentState.SUCCESS) to plan
        } catch (e: Exception) {
            DiaryComponentState.ERROR to WorkoutResumeData()
        }
    }
}
