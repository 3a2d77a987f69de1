package training.addreplace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.SettingsRepository
import app.training.AddReplaceExerciseRepository
import com.zalnerix.common.entities.api.training.addreplace.AddExercise
import com.zalnerix.common.entities.api.training.series.EditSerie
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import kotlinx.coroutines.launch
import livedata.StateLiveData
import result.Result

/** An activity's or sport's detail: adding it to the session with its serie, or swapping the session's element for it. */
class SportDetailViewModel(
    val settingsRepository: SettingsRepository,
    private val repository: AddReplaceExerciseRepository
) : ViewModel() {

    /** true once added or swapped, false when that failed. */
    val state = StateLiveData<Boolean>()

    /** action 1 swaps basicData's exercise; otherwise the element is added with the serie's values. */
    fun addOrReplace(action: Int, basicData: AddOrReplaceBasicData, serie: EditSerie, idActivity: Int?, idSport: Int?) {
        viewModelScope.launch {
            val exercise = basicData.exercise
            val result = if (action == 1 && exercise != null) {
                repository.replaceElement(exercise, if (idSport != null) 13 else 0, 0, idActivity ?: 0, idSport ?: 0)
            } else {
                repository.addExerciseActivityOrSportSession(
                    basicData.idWorkoutHeader,
                    arrayListOf(
                        AddExercise(
                            basicData.idWorkoutHeader, basicData.numberWeek, basicData.numberDay,
                            sportSessionId = idSport, idActivity = idActivity,
                            timeDuration = serie.duration, distance = serie.distance, datePerformed = serie.datePerformed
                        )
                    )
                )
            }
            state.value = result is Result.Success
        }
    }
}
