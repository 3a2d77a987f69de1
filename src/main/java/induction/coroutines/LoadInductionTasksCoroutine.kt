package induction.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

/** Loads the member's induction tasks into the list; a failed load leaves the list as it was. */
class LoadInductionTasksCoroutine(private val viewModel: BraveVanListViewModel) {
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) { viewModel.braveVanRepository.getOnBoardingTasks() }
        if (result is Result.Success) viewModel.onTasksLoaded(result.data)
    }
}
