/*
 * Reacts to a page index chosen on a result screen by clearing the fragment's details view and
 * asking its ViewModel to load that page for the fragment's exercise.
 */
package workout.details

import androidx.lifecycle.viewModelScope
import app.dialog.ResultScreenFragment
import com.zalnerix.training.trainingsession.fragment.workoutdetails.WorkoutDetailsFragment
import kotlinx.coroutines.launch

class WorkoutDetailsPageListener(val fragment: WorkoutDetailsFragment): ResultScreenFragment.IndexCallback {

    override fun onIndexSelected(index: Int) {
        // Clearing first removes the previous page's entries; the safe call skips this when
        // detailsView is null.
        fragment.detailsView?.clear()
        // The index is zero-based and pages start at 1, so index 0 requests page 1.
        val page = index + 1
        val viewModel = fragment.viewModel
        val idWorkoutHeader = fragment.args.exercise.idWorkoutHeader
        val idExerciseDetail = fragment.args.exercise.idExerciseDetail
        // The load runs in viewModelScope, so it is cancelled with the ViewModel rather than with
        // this listener.
        viewModel.viewModelScope.launch {
            viewModel.loadNextPage(
                idWorkoutHeader,
                idExerciseDetail,
                page
            )
        }
    }
}
