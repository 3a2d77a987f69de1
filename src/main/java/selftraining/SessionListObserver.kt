/*
 * Drives a self-training template's session list from live data, with one observer built per kind.
 * For kind 0, the list gets a MultiTypeAdapter, and its taps go to TemplateSessionActions, which
 * opens the exercise list with the tapped session's data. For kind 1, the template's sessions are
 * reloaded through the fragment's view model when the value turns false. For kind 2, a short error
 * toast appears when the value is true. Each observer reads the fragment's view at call time.
 */
package selftraining

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import actions.SessionActions
import app.dialog.MultiTypeAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import com.zalnerix.training.selftraining.fragment.SelfTrainingSessionListFragment
import kotlinx.coroutines.launch

/**
 * A template's sessions: kind 0 shows them (and the assign button while the template is not the
 * member's routine), kind 1 the assigning's loading (the sessions reload once it ends), kind 2 its error.
 */
class SessionListObserver<T>(private val fragment: SelfTrainingSessionListFragment, private val kind: Int) : Observer<T> {

    override fun onChanged(value: T) {
        // Returning here skips updates that arrive while the fragment has no view.
        val view = fragment.view ?: return
        val loadingFrame = view.findViewById<View>(R.id.frame_loading)
        val list = view.findViewById<RecyclerView>(R.id.recycler_self_training_content)
        when (kind) {
            0 -> {
                // Kind 0 must observe WorkoutSession data, because any other value type makes this
                // cast throw.
                val session = value as WorkoutSession
                loadingFrame.visibility = View.GONE
                list.visibility = View.VISIBLE
                list.adapter = MultiTypeAdapter(TemplateSessionActions(fragment, session), session)
                view.findViewById<View>(R.id.layout_button_assign_routine).visibility =
                    if (session.isAssigned) View.GONE else View.VISIBLE
            }
            // The value is compared with false, so null or true does nothing. The load runs in the
            // view model's scope, not the view's.
            1 -> if (value == false) {
                fragment.selfTrainingViewModel.viewModelScope.launch {
                    fragment.selfTrainingViewModel.loadSession(fragment.args.index)
                }
            }
            else -> if (value == true) {
                Toast.makeText(view.context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/** A tapped session of the template opens its exercises; the header's back leaves. */
class TemplateSessionActions(
    private val fragment: SelfTrainingSessionListFragment,
    private val workout: WorkoutSession
) : SessionActions {
    override fun onSessionClick(position: Int) {
        // An out-of-range position, such as 3 in a two-session template, is ignored instead of
        // throwing.
        val session = workout.sessions.getOrNull(position) ?: return
        val params = SelfTrainingSessionParams(
            workout.idTemplate,
            fragment.getString(R.string.txt_sessions_enumerator, session.numberSession),
            workout.imageGoalBackground,
            workout.urlImageGoalBackground,
            session.exercises,
            session.numberSession
        )
        val navController = fragment.findNavController()
        // Navigating only when the current destination has this action avoids the error a second
        // quick tap would raise after the first tap has already left this screen.
        if (navController.currentDestination?.getAction(R.id.action_to_self_training_exercise_list) != null) {
            navController.navigate(R.id.action_to_self_training_exercise_list, ExerciseListArgs(params).toBundle())
        }
    }

    override fun onBackPressed() {
        fragment.activity?.onBackPressed()
    }
}
