/*
 * Shows a template's sessions using the same layout as the exercise list. onViewCreated attaches
 * three SessionListObserver instances, which receive this fragment, to the session answer and the
 * loading and error flags, and sets up the list and the assign button. Each onResume hides the
 * list and assign button, shows the loading frame and reloads the session for args.index, so the
 * observers fill the screen again on every return.
 */
package com.zalnerix.training.selftraining.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import kotlinx.coroutines.launch
import app.listeners.DispatchingClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import selftraining.SessionListArgs
import selftraining.SessionListObserver
import viewmodels.SelfTrainingExerciseViewModel
import viewmodels.SelfTrainingViewModel

class SelfTrainingSessionListFragment : Fragment() {

    private lateinit var navController: NavController

    /**
     * index is read on every resume and passed to loadSession.
     */
    val args by navArgs<SessionListArgs>()

    val selfTrainingViewModel: SelfTrainingViewModel by viewModel()

    /**
     * Used here only for its loading and error flags.
     */
    val exerciseViewModel: SelfTrainingExerciseViewModel by viewModel()

    private val sessionObserver: Observer<WorkoutSession> = SessionListObserver(this, 0)

    private val loadingObserver: Observer<Boolean> = SessionListObserver(this, 1)

    private val errorObserver: Observer<Boolean> = SessionListObserver(this, 2)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_self_training_content_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()

        selfTrainingViewModel.session.observe(viewLifecycleOwner, sessionObserver)

        exerciseViewModel.error.observe(viewLifecycleOwner, errorObserver)

        exerciseViewModel.loading.observe(viewLifecycleOwner, loadingObserver)

        // Clicks are routed through DispatchingClickListener with this fragment.
        requireView().findViewById<Button>(R.id.btn_assign_routine)
            .setOnClickListener(DispatchingClickListener(this))

        requireView().findViewById<RecyclerView>(R.id.recycler_self_training_content)
            .setHasFixedSize(true)
        val recyclerViewExercises =
            requireView().findViewById<RecyclerView>(R.id.recycler_self_training_content)

        recyclerViewExercises.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    override fun onDestroyView() {
        selfTrainingViewModel.session.removeObserver(sessionObserver)
        exerciseViewModel.loading.removeObserver(loadingObserver)
        exerciseViewModel.error.removeObserver(errorObserver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Show the loading frame while the selected session is reloaded
        requireView().findViewById<RecyclerView>(R.id.recycler_self_training_content)
            .visibility = View.GONE
        // The assign button container stays hidden until a new answer arrives.
        requireView().findViewById<FrameLayout>(R.id.layout_button_assign_routine).visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility =
            View.VISIBLE
        val index = args.index
        // Launched in viewModelScope, so the load is not cancelled on pause. The answer reaches
        // sessionObserver.
        selfTrainingViewModel.viewModelScope.launch {
            selfTrainingViewModel.loadSession(index)
        }
    }

}
