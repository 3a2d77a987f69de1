package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.training.TrainingRepository
import kotlinx.coroutines.launch
import result.Result
import selftraining.SelfTrainingArgs

/**
 * A self-training exercise: statusOne is true while loading, statusTwo while its template can still
 * be assigned as the member's routine.
 */
class DetailsViewModel(private val repository: TrainingRepository) : ViewModel() {

    val statusOne = MutableLiveData<Boolean>()
    val statusTwo = MutableLiveData<Boolean>()

    private var idTemplate = 0

    suspend fun loadContent(args: SelfTrainingArgs) {
        idTemplate = args.idProduct
        loadTemplate()
    }

    /** Loads the exercise's template again (retry). */
    fun loadExercise(idExercise: Int) {
        viewModelScope.launch { loadTemplate() }
    }

    private suspend fun loadTemplate() {
        statusOne.value = true
        val result = repository.getSelfTrainingTemplate(idTemplate)
        statusTwo.value = result is Result.Success && !result.data.isAssigned
        statusOne.value = false
    }

    fun assignRoutine() {
        viewModelScope.launch {
            statusOne.value = true
            if (repository.assignSelfTrainingTemplate(idTemplate) is Result.Success) statusTwo.value = false
            statusOne.value = false
        }
    }
}
