/*
 * Shows one session's exercises, first from the navigation arguments and then from the session
 * that SelfTrainingViewModel reloads on each resume. The session observer finds the answered
 * session whose numberSession matches the arguments, stores it in session and isAssigned, shows or
 * hides the assign button and rebuilds the adapter. The fragment is handed to each DiaryAdapter
 * and to the assign button's DispatchingClickListener as the ExerciseListDispatcher. Add or
 * replace requests stay inert until a session has been answered. Observers attach to
 * viewLifecycleOwner in onViewCreated and are removed in onDestroyView.
 */
package com.zalnerix.training.selftraining.fragment

import activityargs.AddOrReplaceExerciseActivityArgs
import ui.adapter.DiaryAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.TemplateSession
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import com.zalnerix.common.entities.uimodel.training.SelfTrainingExerciseDetailsInfo
import app.dialog.ConfirmationDialogFragment
import app.dialog.SimpleDialogData
import app.dialog.SingleSelectorFragment
import dispatchers.ExerciseListDispatcher
import app.exercise.filter.HeaderWorkout
import app.listeners.DispatchingClickListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import selftraining.ExerciseDetailsDirections
import selftraining.ExerciseListArgs
import selftraining.ExerciseListObserver
import viewmodels.SelfTrainingExerciseViewModel
import viewmodels.SelfTrainingViewModel

class SelfTrainingExerciseListFragment : Fragment(), ExerciseListDispatcher {

    /**
     * Assigned in onViewCreated; openAddOrReplace and onExerciseClick read it, so calling them
     * before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController

    /**
     * params supplies the title, images, initial exercises, the id passed to loadSession and the
     * numberSession matched against each answer.
     */
    val args by navArgs<ExerciseListArgs>()
    val viewModel: SelfTrainingExerciseViewModel by viewModel()

    /** The template as the server answers it: whether it is assigned, and this session in it. */
    val selfTrainingViewModel: SelfTrainingViewModel by viewModel()

    /**
     * Built once per view and reused by every adapter the session observer creates. That observer
     * only runs while the view lifecycle is started, so this is set by then.
     */
    private lateinit var header: HeaderWorkout

    /** This session as last answered; once assigned, a session of the member's routine. */
    private var session: TemplateSession? = null

    /**
     * Stays false until the first answer arrives, then follows workout.isAssigned on every answer.
     */
    override var isAssigned = false

    private val loadingObserver: Observer<Boolean> = ExerciseListObserver(this, 0)

    private val errorObserver: Observer<Boolean> = ExerciseListObserver(this, 1)

    /** Shows this session's exercises as answered, and the assign button only while unassigned. */
    private val sessionObserver: Observer<WorkoutSession> = Observer { workout ->
        val view = view ?: return@Observer
        // If no answered session carries the argument's numberSession, the update is dropped and
        // the list keeps its current adapter. For example, with numberSession 3 and answered
        // sessions 1 and 2, the initial list stays.
        val answered = workout.sessions.firstOrNull { it.numberSession == args.params.numberSession } ?: return@Observer
        session = answered
        isAssigned = workout.isAssigned
        view.findViewById<View>(R.id.layout_button_assign_routine).isVisible = !isAssigned
        // A new adapter replaces the old one instead of updating it, so each answer redraws the
        // whole list under the same header.
        view.findViewById<RecyclerView>(R.id.recycler_self_training_content).adapter =
            DiaryAdapter(header, answered.exercises, this, viewModel.settings.getRegionalConfiguration())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_self_training_content_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        // Taken only from the arguments, so title and images do not change across reloads.
        header =
            HeaderWorkout(
                title = args.params.session,
                subtitle = "",
                urlImageGoal = args.params.urlImage,
                urlImageGoalBackground = args.params.urlImageBackground
            )

        requireView().findViewById<RecyclerView>(R.id.recycler_self_training_content)
            .setHasFixedSize(true)

        val recyclerViewExercises =
            requireView().findViewById<RecyclerView>(R.id.recycler_self_training_content)
        recyclerViewExercises.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Starts with the exercises passed in the arguments so the list has content before the
        // first reload answers.
        recyclerViewExercises.adapter =
            DiaryAdapter(
                header,
                args.params.listExercise,
                this,
                viewModel.settings.getRegionalConfiguration()
            )

        // Hidden at once because the first content comes from the arguments, not from a request.
        requireView().findViewById<FrameLayout>(R.id.frame_loading).isVisible = false

        // Fade the exercise list in once the loading frame is hidden
        val itemsContentAnimation =
            AnimationUtils.loadAnimation(
                recyclerViewExercises.context,
                R.anim.anim_fade_in
            )

        recyclerViewExercises.startAnimation(itemsContentAnimation)
        recyclerViewExercises.isVisible = true

        viewModel.error.observe(
            viewLifecycleOwner,
            errorObserver
        )

        viewModel.loading.observe(
            viewLifecycleOwner,
            loadingObserver
        )

        // Receives the answers to the loads that reload() starts on each resume.
        selfTrainingViewModel.session.observe(viewLifecycleOwner, sessionObserver)

        requireView().findViewById<Button>(R.id.btn_assign_routine)
            .setOnClickListener(DispatchingClickListener(this))
    }

    override fun onDestroyView() {
        // The observers are fields that outlive the view, so each is detached before a recreated
        // view attaches it again.
        viewModel.loading.removeObserver(loadingObserver)
        viewModel.error.removeObserver(errorObserver)
        selfTrainingViewModel.session.removeObserver(sessionObserver)
        super.onDestroyView()
    }

    /** Every resume reloads the template, so an assignment or exercises added or replaced meanwhile show. */
    override fun onResume() {
        super.onResume()
        reload()
    }

    fun reload() {
        // Runs in the view model's scope, so pausing the fragment does not cancel the load. The
        // result comes back only through sessionObserver.
        selfTrainingViewModel.viewModelScope.launch { selfTrainingViewModel.loadSession(args.params.id) }
    }

    /** Opens the add flow (action 0) or the replacing of exercise (action 1) on this session of the routine. */
    private fun openAddOrReplace(action: Int, exercise: Exercise?) {
        // Nothing opens until a session has been answered.
        val session = session ?: return
        // The header id comes from the given exercise, or else from the session's first exercise.
        // If both are missing, for example when adding to an empty session, the method returns
        // without navigating.
        val basicData = AddOrReplaceBasicData(
            exercise?.idWorkoutHeader ?: session.exercises.firstOrNull()?.idWorkoutHeader ?: return,
            session.numberSessionWeek, session.numberSessionDay, exercise
        )
        if (navController.currentDestination?.getAction(R.id.action_workout_to_add_or_replace) != null) {
            navController.navigate(R.id.action_workout_to_add_or_replace, AddOrReplaceExerciseActivityArgs(action, basicData).toBundle())
        }
    }

    override fun openAddFlow() = openAddOrReplace(0, null)

    /** The exercise's options: replacing it opens the list to pick its replacement from. */
    override fun openOptions(exercise: Exercise) {
        // The sheet offers a single option, so any selection leads to replacing.
        val sheet = SingleSelectorFragment()
        sheet.options = arrayListOf(getString(R.string.btn_txt_replace_label))
        sheet.listener = object : SingleSelectorFragment.OptionSelectedListener {
            override fun onOptionSelected(index: Int) {
                // Dismissed before navigating so the sheet is not left over the list.
                sheet.dismiss()
                openAddOrReplace(1, exercise)
            }
        }
        sheet.show(childFragmentManager, "EXERCISE_OPTIONS")
    }

    override fun onBack() {
        activity?.onBackPressed()
    }

    /**
     * Shows an informational dialog with a single positive button and makes no change.
     */
    override fun onNotEditablePressed() {
        val data =
            SimpleDialogData(
                message = getString(R.string.txt_not_edit_serie_unnasigned),
                positive = true,
                positiveMsg = getString(R.string.txt_ok)
            )
        ConfirmationDialogFragment().apply {
            config = data
        }.show(parentFragmentManager, "NOT_EDITABLE_PRESSED_DIALOG")
    }

    /**
     * The exercise may be null and is passed on unchanged, along with the template id and the
     * session title used as the button name.
     */
    override fun onExerciseClick(exercise: Exercise?) {
        val selfTrainingExerciseDetailsInfo =
            SelfTrainingExerciseDetailsInfo(
                idProduct = args.params.id,
                nameOfButton = args.params.session,
                exercise = exercise
            )
        val direction =
            ExerciseDetailsDirections(selfTrainingExerciseDetailsInfo)

        // Only navigate when the current destination still offers this action
        if (navController.currentDestination?.getAction(direction.actionId) != null) {
            navController.navigate(direction)
        }
    }

}
