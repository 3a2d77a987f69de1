package viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.diet.repository.DietRepository
import app.repository.SettingsRepository
import com.zalnerix.common.entities.api.diet.Diet
import com.zalnerix.common.entities.api.diet.DietViewData
import com.zalnerix.common.entities.api.diet.Intake
import com.zalnerix.common.entities.api.diet.MenuDiet
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import result.Result

/** A diet day: its menu, the macro and kcal summary, eating an intake and reading its note. */
class DietViewModel(
    private val repository: DietRepository,
    val settingsRepository: SettingsRepository
) : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val errorLoading = MutableLiveData<Boolean>()
    val dietDay = NewValues<DietViewData>()
    /** Whether the day shown is a training day, and the tab (0 training, 1 rest) that shows it. */
    val trainingDay = NewValues<Pair<Boolean, Int>?>()
    /** An intake changed on the server, by its position in the day's list. */
    val intakeUpdated = MutableLiveData<Pair<Int, Intake>?>()
    val diet = MutableLiveData<Diet>()
    private var dayLoad: Job? = null

    /** Loads the day of selectedDate ("yyyy-MM-dd"); a day without a menu comes with a null menu. */
    fun loadDiet(selectedDate: String) {
        loading.value = true
        // A day picked before the last one's answer came replaces that load: a late answer can't show its day.
        dayLoad?.cancel()
        dayLoad = viewModelScope.launch {
            when (val result = repository.getDietDay(selectedDate)) {
                is Result.Success -> {
                    val menu = result.data.menuDiet
                    result.data.diet?.let { diet.value = it }
                    dietDay.value = DietViewData(menu, requestLOPD = result.data.requestLOPD, generateDiet = result.data.generateDiet)
                    if (menu != null) trainingDay.value = Pair(menu.isTrainingDay, if (menu.isTrainingDay) 0 else 1)
                    loading.value = false
                }
                is Result.Failure -> errorLoading.value = true
            }
        }
    }

    /** Shows a day already read (the diary's), and reads its summary. */
    suspend fun loadMenuDiet(dietDayViewData: DietViewData) {
        loading.value = true
        dietDay.value = dietDayViewData
        val menu = dietDayViewData.menuDiet
        if (menu != null) {
            trainingDay.value = Pair(menu.isTrainingDay, if (menu.isTrainingDay) 0 else 1)
            (repository.getDietDay(menu.date) as? Result.Success)?.data?.diet?.let { diet.value = it }
        }
        loading.value = false
    }

    /** Marks the intake at intakePosition of the training or rest menu as eaten or not, and refreshes the summary. */
    suspend fun validateIntake(intakePosition: Int, isChecked: Boolean, isTrainingDay: Boolean) {
        val menu = dietDay.value?.menuDiet ?: return
        val intake = menu.intakes(isTrainingDay).getOrNull(intakePosition) ?: return
        val result = repository.validateIntake(intake.idMenuIntake, isChecked)
        if (result is Result.Success) {
            menu.intakes(isTrainingDay)[intakePosition] = result.data
            intakeUpdated.value = Pair(intakePosition, result.data)
            (repository.getDietDay(menu.date) as? Result.Success)?.data?.diet?.let { diet.value = it }
        } else {
            // The row is bound again as it was, so its switch returns to the stored state.
            intakeUpdated.value = Pair(intakePosition, intake)
        }
    }

    /** Reads the note of the intake at intakePosition again; the row shows it once read. */
    suspend fun loadNote(intakePosition: Int, isTrainingDay: Boolean) {
        val menu = dietDay.value?.menuDiet ?: return
        val intake = menu.intakes(isTrainingDay).getOrNull(intakePosition) ?: return
        val result = repository.getNote(intake.idMenuIntake)
        if (result is Result.Success && result.data != intake.observation) {
            val updated = intake.copy(observation = result.data)
            menu.intakes(isTrainingDay)[intakePosition] = updated
            intakeUpdated.postValue(Pair(intakePosition, updated))
        }
    }

    /** Other dishes for an intake (null when they can't be read), and the intake once another was chosen. */
    val alternatives = MutableLiveData<List<Intake>?>()
    val dishChosen = MutableLiveData<Intake?>()

    fun loadAlternatives(idMenuIntake: Int) {
        viewModelScope.launch { alternatives.value = (repository.getAlternatives(idMenuIntake) as? Result.Success)?.data }
    }

    fun chooseDish(idMenuIntake: Int, name: String) {
        viewModelScope.launch { dishChosen.value = (repository.chooseDish(idMenuIntake, name) as? Result.Success)?.data }
    }

    /**
     * Hands an observer only the values set after it began observing: a screen whose view is made
     * again (back from another screen) does not open the last day's screen or dialog a second time.
     */
    class NewValues<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T?) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val from = version
            super.observe(owner) { if (version > from) observer.onChanged(it) }
        }
    }

    private fun MenuDiet.intakes(isTrainingDay: Boolean) = if (isTrainingDay) trainingIntakes else restIntakes
}
