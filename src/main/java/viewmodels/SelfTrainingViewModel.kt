/*
 * Holds the self-training screens' data as LiveData. loadTemplates fills selfTrainingModel with
 * the objectives; selectObjective then reads that model to fill templates and remember the
 * objective; loadSession fills session with one template's workout. selectObjective needs
 * loadTemplates to have posted first, and until then, or for a position out of range, it changes
 * nothing. Both suspend loads post only on Result.Success, so a failure leaves the previous value
 * in place.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.training.TrainingRepository
import com.zalnerix.common.entities.api.selftraining.Objective
import com.zalnerix.common.entities.api.selftraining.Template
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import com.zalnerix.common.entities.uimodel.selftraining.SelfTrainingModel
import result.Result

/**
 * Self-training: the objectives, the templates of the picked objective (each with its objective's
 * name), and one template's sessions.
 */
class SelfTrainingViewModel(private val repository: TrainingRepository) : ViewModel() {

    val selfTrainingModel = MutableLiveData<SelfTrainingModel>()
    val templates = MutableLiveData<ArrayList<Pair<Template, String>>>()
    val session = MutableLiveData<WorkoutSession>()

    var selectedObjective: Objective? = null
        private set

    suspend fun loadTemplates() {
        val result = repository.getSelfTrainingObjectives()
        // postValue lets this suspend function run on any dispatcher.
        if (result is Result.Success) selfTrainingModel.postValue(SelfTrainingModel(result.data))
    }

    fun selectObjective(position: Int) {
        val objective = selfTrainingModel.value?.objectives?.getOrNull(position) ?: return
        selectedObjective = objective
        // Each template is paired with its objective's name: an objective "Strength" with two
        // templates gives two pairs that both carry "Strength". The value is set at once, so this
        // runs on the main thread.
        templates.value = ArrayList(objective.templates.map { it to objective.name })
    }

    suspend fun loadSession(idTemplate: Int) {
        val result = repository.getSelfTrainingTemplate(idTemplate)
        if (result is Result.Success) session.postValue(result.data)
    }
}
