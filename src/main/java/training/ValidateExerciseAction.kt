/*
 * Wraps WorkoutDetailsViewModel.validateExercise as a function of scope and continuation, the
 * shape a Java caller passes to launch. The outcome reaches the view model's validated LiveData,
 * not this function's return value.
 */
package training

import com.zalnerix.common.entities.api.training.Exercise
import kotlinx.coroutines.CoroutineScope
import training.addreplace.WorkoutDetailsViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The coroutine that validates an exercise, as Java hands it to launch. */
class ValidateExerciseAction(
    private val viewModel: WorkoutDetailsViewModel,
    private val exercise: Exercise,
    private val completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { viewModel.validateExercise(exercise) }
        // Runs the block on the given continuation. It returns the suspension marker if
        // validateExercise suspends, or Unit once it completes at once.
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }
}
