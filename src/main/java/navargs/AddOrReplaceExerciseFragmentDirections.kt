/*
 * Builds the NavDirections for the add-or-replace list's three exits. The objective and sport
 * exits share WithElement, which carries the action id, the action number and the basic data, and
 * puts the picked element under its own key: "newExercise" for an objective, "sport" for a sport.
 * The activity exit goes through ActionToAddOrReplaceActivityDetail instead. The private
 * constructor leaves the companion's functions as the only way in.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import java.io.Serializable

/** Where the add-or-replace list leads: an objective's exercises, an activity's or a sport's detail. */
class AddOrReplaceExerciseFragmentDirections private constructor() {

    /**
     * id is private, so it is read only through getActionId.
     */
    private data class WithElement(
        private val id: Int,
        val action: Int,
        val basicData: AddOrReplaceBasicData,
        val key: String,
        val element: Serializable
    ) : NavDirections {
        override fun getActionId(): Int = id

        /**
         * Each call builds a new Bundle. The receiving screen must read the element back with
         * getSerializable under the same key.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putInt("action", action)
            putSerializable("basicData", basicData)
            putSerializable(key, element)
        }
    }

    companion object {
        fun actionAddOrReplaceExerciseFragmentToExercisesObjectiveFragment(
            action: Int, basicData: AddOrReplaceBasicData, objective: ExercisesObjectiveFilterItem
        ): NavDirections = WithElement(
            R.id.action_addOrReplaceExerciseFragment_to_exercisesObjectiveFragment, action, basicData, "newExercise", objective
        )

        fun actionAddOrReplaceExerciseFragmentToActionToAddOrReplaceActivityDetail(
            action: Int, basicData: AddOrReplaceBasicData, activity: Activity
        ): NavDirections = ActionToAddOrReplaceActivityDetail(action, basicData, activity)

        fun actionAddOrReplaceExerciseFragmentToSportFragment(
            action: Int, basicData: AddOrReplaceBasicData, sport: Sport
        ): NavDirections = WithElement(
            R.id.action_addOrReplaceExerciseFragment_to_sportFragment, action, basicData, "sport", sport
        )
    }
}
