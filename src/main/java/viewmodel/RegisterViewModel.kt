/*
 * Keeps one calendar entry per screen. idRegister comes from the exercise's own register id when
 * its note is loaded, or from the first successful new log, and every later save sends an update
 * with it. The three public save methods differ only in which of the activity, sport or machine
 * ids they fill; the other two stay null. The saves and the note load run in viewModelScope and
 * report through the LiveData fields.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.SettingsRepository
import app.training.CalendarRepository
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.calendar.ParamsRegisterNewActivityOrSport
import com.zalnerix.common.entities.api.training.series.EditSerie
import kotlinx.coroutines.launch
import result.Result

/**
 * Logs a center class, sport or machine workout in the training calendar, or saves the changes of a
 * logged one (its idRegister). loading: its note is loading; saving: a save runs; error: why one failed.
 */
class RegisterViewModel(
    private val repository: CalendarRepository,
    val session: SettingsRepository
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val saving = MutableLiveData<Boolean>()
    val error = MutableLiveData<String>()
    val observation = MutableLiveData<String>()

    /** The entry once logged here, so that later saves change it instead of logging it again. */
    private var idRegister: Long? = null

    /**
     * An exercise not yet logged has no register id and no note to read, so nothing loads and
     * loading is not touched.
     */
    fun loadExerciseDetails(exercise: Exercise) {
        val id = exercise.idRegister ?: return
        idRegister = id
        loading.value = true
        viewModelScope.launch {
            val result = repository.getObservationsInCalendarRegister(id)
            if (result is Result.Success) observation.value = result.data
            // Cleared on failure too; observation then keeps its last value.
            loading.value = false
        }
    }

    fun saveMachineSerie(exercise: Exercise, serie: EditSerie, observation: String) =
        save(exercise, serie, observation, idExercise = exercise.idExercise)

    fun saveSportSerie(exercise: Exercise, serie: EditSerie, observation: String) =
        save(exercise, serie, observation, idSport = exercise.idSport)

    fun saveActivitySerie(exercise: Exercise, serie: EditSerie, observation: String) =
        save(exercise, serie, observation, idActivity = exercise.idActivity)

    private fun save(
        exercise: Exercise, serie: EditSerie, observation: String,
        idActivity: Int? = null, idSport: Int? = null, idExercise: Int? = null
    ) {
        viewModelScope.launch {
            saving.value = true
            // The id kept here wins over the exercise's. For example, if a first save on an
            // unlogged exercise creates register 42, the next save updates 42 instead of logging a
            // second entry.
            val id = idRegister ?: exercise.idRegister
            val params = ParamsRegisterNewActivityOrSport(
                id, idActivity, idSport, idExercise, serie.datePerformed, serie.duration, serie.distance,
                serie.rest, serie.load, serie.weight, serie.numberRepetition, serie.numberSeries, observation
            )
            val result = if (id != null) {
                repository.updateRegisterActivityOrSport(params)
            } else {
                repository.registerNewActivityOrSport(params).also {
                    // Only a successful new log stores the id, so after a failed one the next save
                    // tries to log again.
                    if (it is Result.Success) idRegister = it.data.idRegister
                }
            }
            // A failure with no message publishes an empty string; saving is cleared either way.
            if (result is Result.Failure) error.value = result.exception.message ?: ""
            saving.value = false
        }
    }
}
