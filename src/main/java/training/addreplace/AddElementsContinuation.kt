package training.addreplace

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The block DispatchingClickListener launches to add the selected elements to the session. */
class AddElementsContinuation(
    private val viewModel: ExerciseViewModel,
    private val idWorkoutHeader: Int,
    private val numberDay: Int,
    private val numberWeek: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<*>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? =
        viewModel.addElements(idWorkoutHeader, numberWeek, numberDay)
}
