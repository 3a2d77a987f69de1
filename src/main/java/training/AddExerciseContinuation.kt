package training

import com.zalnerix.common.entities.api.training.Exercise
import kotlinx.coroutines.CoroutineScope
import training.addreplace.ExerciseViewModel
import kotlin.coroutines.Continuation

/** The block DispatchingClickListener launches to swap the session's exercise for the element selected. */
class AddExerciseContinuation(
    private val viewModel: ExerciseViewModel,
    private val exercise: Exercise,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<*>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? =
        viewModel.replaceElement(exercise)
}
