package actions

import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport

/** What the add-or-replace list asks of its screen: filtering, selection and opening an element. */
interface ExerciseFilterListener {
    fun onFilterSelected(idTypeWorkout: Int, idFilter: Int, filterValue: String)
    fun refreshButtonState()
    fun onObjectiveSelected(item: ExercisesObjectiveFilterItem)
    fun onActivitySelected(activity: Activity)
    fun onSportSelected(sport: Sport)
    fun onBackClicked()
}
