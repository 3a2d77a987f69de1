/*
 * Shows the past sessions of one exercise. onViewCreated looks up the nav controller, wires the
 * toolbar's back button to DispatchingClickListener, sets the title and attaches historyObserver
 * to viewModel.history. It then starts getHistoricalSessions with the workout header and exercise
 * ids from the navigation arguments. Results reach the fragment through that observer, which
 * onDestroyView detaches again.
 */
package com.zalnerix.training.trainingsession.fragment

import app.training.ui.SessionHistoryAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.ui.ToolbarComponent
import kotlinx.coroutines.launch
import navargs.HistoricalSessionsArgs
import app.observers.DispatchObserver
import app.listeners.DispatchingClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import training.addreplace.HistoricalSessionsViewModel

class HistoricalSessionsFragment : Fragment() {

    val viewModel: HistoricalSessionsViewModel by viewModel()

    val args by navArgs<HistoricalSessionsArgs>()

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    var adapter: SessionHistoryAdapter? = null

    // Reacts to the loaded history on behalf of this fragment
    private val historyObserver: Observer<in HistoricalSessionsList?> = DispatchObserver(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_historical_sessions, container, false)

    override fun onDestroyView() {
        viewModel.history.removeObserver(historyObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)

        view.findViewById<ToolbarComponent>(R.id.toolbar_component).run {
            findViewById<View>(R.id.iv_back).setOnClickListener(DispatchingClickListener(this@HistoricalSessionsFragment))
            setTitle(getString(R.string.txt_historical))
        }

        // The observer is attached before the load starts, so the result is received when it
        // arrives.
        viewModel.history.observe(viewLifecycleOwner, historyObserver)
        val idWorkoutHeader = args.exercise.idWorkoutHeader
        val idExercise = args.exercise.idExercise
        // Runs in the view model's scope, so the request is tied to the view model, not to this
        // view. Each time the view is created again, a new request starts.
        viewModel.viewModelScope.launch {
            viewModel.getHistoricalSessions(idWorkoutHeader, idExercise)
        }
    }

}
