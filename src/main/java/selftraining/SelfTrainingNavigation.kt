package selftraining

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.uimodel.training.SelfTrainingExerciseDetailsInfo
import java.io.Serializable

/** From the templates to the sessions of the template index (its id). */
data class SessionListDirections(val index: Int) : NavDirections {
    override fun getActionId() = R.id.action_to_self_training_list_sessions

    override fun getArguments() = Bundle().apply { putInt("index", index) }
}

data class SessionListArgs(val index: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SessionListArgs(bundle.getInt("index"))
    }
}

/** A template's session as its exercise list shows it: template id, title, header pictures, exercises, its number. */
data class SelfTrainingSessionParams(
    val id: Int,
    val session: String,
    val urlImage: String?,
    val urlImageBackground: String?,
    val listExercise: ArrayList<Exercise>,
    val numberSession: Int = 0
) : Serializable

data class ExerciseListArgs(val params: SelfTrainingSessionParams) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("params", params) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ExerciseListArgs(bundle.getSerializable("params") as SelfTrainingSessionParams)
    }
}

/** From a session's exercises to one exercise. */
data class ExerciseDetailsDirections(val info: SelfTrainingExerciseDetailsInfo) : NavDirections {
    override fun getActionId() = R.id.action_to_self_training_exercise_details

    override fun getArguments() = Bundle().apply { putSerializable("info", info) }
}

/** The exercise SelfTrainingExerciseDetailsFragment shows, of the template idProduct. */
data class SelfTrainingExerciseDetailsArgs(
    @JvmField val idProduct: Int,
    @JvmField val nameOfButton: String,
    @JvmField val exercise: Exercise?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = (bundle.getSerializable("info") as SelfTrainingExerciseDetailsInfo).let {
            SelfTrainingExerciseDetailsArgs(it.idProduct, it.nameOfButton, it.exercise)
        }
    }
}

typealias SelfTrainingArgs = SelfTrainingExerciseDetailsArgs
