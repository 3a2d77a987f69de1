package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.SettingsRepository
import app.training.TrainingRepository
import kotlinx.coroutines.launch
import result.Result

/** Assigning a self-training template as the member's routine: loading while it runs, error when it failed. */
class SelfTrainingExerciseViewModel(
    private val repository: TrainingRepository,
    val settings: SettingsRepository
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()

    fun loadExercise(idTemplate: Int) {
        loading.value = true
        viewModelScope.launch {
            error.value = repository.assignSelfTrainingTemplate(idTemplate) !is Result.Success
            loading.value = false
        }
    }
}
