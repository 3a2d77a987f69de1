/*
 * Lists the member's workout sessions and opens a session's detail on tap. onViewCreated sets up
 * the recycler, attaches sessionsObserver to viewModel.sessions, connects pull-to-refresh and the
 * snackbar close button, and keeps the nav controller. Both go through SessionsDispatcher, with
 * index 0 for the observer and 1 for refresh. onResume hides the list, shows the loading frame and
 * requests the sessions again each time the fragment resumes. sessionListener reads
 * viewModel.sessionsResume to build the navigation to a session, and its back action closes the
 * hosting activity.
 */
package com.zalnerix.training.trainingsession.fragment

import actions.SessionActions
import app.training.ui.WorkoutSessionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.DispatchingClickListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.sessions.SessionResume
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import navargs.SessionDetailDirections
import navargs.SessionsDispatcher
import org.koin.androidx.viewmodel.ext.android.viewModel
import reporting.ErrorReporter
import training.addreplace.SessionsViewModel

class SessionsTrainingFragment : Fragment() {

    /**
     * Set in onViewCreated; sessionListener needs it before any session click is handled.
     */
    lateinit var navController: NavController

    val viewModel: SessionsViewModel by viewModel()

    // 0: sessions observer, 1: pull-to-refresh listener
    private val sessionsObserver: Observer<SessionResume> = SessionsDispatcher(this, 0)

    var adapter: WorkoutSessionsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_sessions_training, container, false)

    override fun onResume() {
        super.onResume()
        // onResume runs after onViewCreated, so requireView is available. The list stays hidden
        // until the sessions observer handles the result.
        requireView().findViewById<RecyclerView>(R.id.recycler_training_sessions).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.VISIBLE
        // GlobalScope is bound to neither the fragment nor the view model, so getSessions keeps
        // running even if the fragment goes away.
        GlobalScope.launch {
            viewModel.getSessions()
        }
    }

    val sessionListener = object : SessionActions {

        // position indexes memberWorkoutSessions and must be in range; both reads happen before
        // the try, so the handler below does not catch a failure there.
        override fun onSessionClick(position: Int) {
            val memberWorkoutResume = viewModel.sessionsResume.memberWorkoutResume
            val memberWorkoutSession = viewModel.sessionsResume.memberWorkoutSessions[position]
            try {
                // Formats the session number into the enumerator string used as the detail title
                // prefix.
                val prefixTitle: String = getString(R.string.txt_sessions_enumerator, memberWorkoutSession.numberSession)

                val action = SessionDetailDirections(
                    prefixTitle,
                    getString(R.string.txt_my_routine),
                    memberWorkoutResume.goal,
                    memberWorkoutResume.urlImageGoal,
                    memberWorkoutSession.numberSessionWeek,
                    memberWorkoutSession.numberSessionDay
                )
                // Navigation happens only if the current destination defines this action;
                // otherwise the tap does nothing.
                navController.currentDestination?.getAction(action.actionId)?.let {
                    navController.navigate(action)
                }
            } catch (e: Exception) {
                // Any exception from formatting or navigation is reported and swallowed, so the
                // list stays on screen.
                ErrorReporter.instance().report(e)
            }
        }

        override fun onBackPressed() {
            // If the fragment is no longer attached, activity is null and nothing happens.
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        viewModel.sessions.removeObserver(sessionsObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        // The list's own size stays the same when its items change.
        requireView().findViewById<RecyclerView>(R.id.recycler_training_sessions).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_training_sessions).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        viewModel.sessions.observe(viewLifecycleOwner, sessionsObserver)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_session_list)
            .setOnRefreshListener(SessionsDispatcher(this, 1))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_session_list).setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.corporate_color)
        )
        requireView().findViewById<View>(R.id.iv_close_snackbar).setOnClickListener(DispatchingClickListener(this))
    }

}
