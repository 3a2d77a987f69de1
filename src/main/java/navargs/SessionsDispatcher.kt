/*
 * Serves the training sessions screen as both the observer of its routine summary and its
 * pull-to-refresh listener. onChanged ends the refresh and loading states, builds a
 * WorkoutSessionsAdapter, stores it on the fragment and the list, then fills the progress and
 * valid-until texts. onRefresh only starts the view model's getSessions call and touches no views.
 */
package navargs

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.training.ui.WorkoutSessionsAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.sessions.SessionResume
import com.zalnerix.training.trainingsession.fragment.SessionsTrainingFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat

/**
 * The sessions screen's handlers: kind 0 shows a loaded routine (list and progress snackbar),
 * kind 1 reloads it on pull-to-refresh.
 */
class SessionsDispatcher(private val fragment: SessionsTrainingFragment, private val kind: Int) :
    Observer<SessionResume>, SwipeRefreshLayout.OnRefreshListener {

    override fun onChanged(resume: SessionResume) {
        // Returns before any view lookup when the fragment currently has no view.
        val view = fragment.view ?: return
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_session_list).isRefreshing = false
        view.findViewById<FrameLayout>(R.id.frame_loading).visibility = View.GONE
        // The adapter and the valid-until text below use the same regional date pattern, so both
        // show dates alike.
        val dateFormat = fragment.viewModel.settingsRepository.getRegionalConfiguration().date
        val adapter = WorkoutSessionsAdapter(
            resume.memberWorkoutResume, resume.memberWorkoutSessions, fragment.sessionListener, dateFormat
        )
        fragment.adapter = adapter
        view.findViewById<RecyclerView>(R.id.recycler_training_sessions).apply {
            this.adapter = adapter
            visibility = View.VISIBLE
            // Opens the list at the adapter's firstPendingPosition rather than at the top.
            scrollToPosition(adapter.firstPendingPosition)
        }
        // Sessions whose sessionState is 0 count as done; for example, 3 such sessions out of 8
        // give the progress text the arguments 3 and 8.
        val done = resume.memberWorkoutSessions.count { it.sessionState == 0 }
        view.findViewById<TextView>(R.id.tv_training_progress).text = fragment.getString(
            R.string.txt_training_progress, done, resume.memberWorkoutSessions.size
        )
        // With no dateValidUntil the text is set to null and shows empty. Otherwise the
        // yyyy-MM-dd'T'HH:mm:ss value is reparsed into the regional pattern, and a value in
        // another shape makes parse throw.
        view.findViewById<TextView>(R.id.tv_training_valid_until).text =
            resume.memberWorkoutResume.dateValidUntil?.let {
                fragment.getString(R.string.txt_valid_until, SimpleDateFormat(dateFormat)
                    .format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(it)!!))
            }
    }

    override fun onRefresh() {
        // GlobalScope ties this call to no lifecycle, so it keeps running even if the fragment
        // goes away.
        GlobalScope.launch { fragment.viewModel.getSessions() }
    }
}
