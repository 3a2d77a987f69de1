package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData

/** From an exercise's preview to the session it is added to or swapped in. */
class AddOrReplaceExerciseDetailFragmentDirections private constructor() {

    private data class ToSessionDetail(
        val action: Int,
        val newExercise: ExercisesObjectiveFilterItem,
        val basicData: AddOrReplaceBasicData
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_addOrReplaceExerciseDetailFragment_to_sessionDetailFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putInt("action", action)
            putSerializable("newExercise", newExercise)
            putSerializable("basicData", basicData)
        }
    }

    companion object {
        fun actionAddOrReplaceExerciseDetailFragmentToSessionDetailFragment(
            action: Int, newExercise: ExercisesObjectiveFilterItem, basicData: AddOrReplaceBasicData
        ): NavDirections = ToSessionDetail(action, newExercise, basicData)
    }
}
