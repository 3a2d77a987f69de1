/*
 * Shows one session of the routine and rebuilds a fresh adapter each time viewModel.session emits.
 * The session is reloaded on every resume, using the week and day numbers from the arguments. The
 * adapter sends row taps back to this fragment through WorkoutActions, which opens exercise
 * details, the add-or-replace list, or the options sheet. Finishing asks the view model to finish
 * the session, and the fragment leaves only when finished emits true.
 */
package com.zalnerix.training.trainingsession.fragment

import actions.WorkoutActions
import activityargs.AddOrReplaceExerciseActivityArgs
import activityargs.WorkoutData
import activityargs.WorkoutDetailsActivityArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SingleSelectorFragment
import app.exercise.filter.HeaderWorkout
import app.exercise.filter.WorkoutHeaderViewHolder
import app.listeners.DispatchingClickListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import kotlinx.coroutines.launch
import navargs.SessionDetailArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import training.addreplace.WorkoutViewModel

/**
 * One session of the member's routine: the header, its exercises with their state (done,
 * cancelled or pending) and the add row. Finishing it goes back to the sessions.
 */
class WorkoutFragment : Fragment(), WorkoutActions {

    /**
     * The week and day numbers identify the session for every load, finish, add and replace. The
     * title, prefix, goal and image feed only the header.
     */
    val args by navArgs<SessionDetailArgs>()

    val viewModel: WorkoutViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_workout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.recycler_workout_exercises)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Each emission replaces the whole adapter. A null session shows only the header and the
        // add row.
        viewModel.session.observe(viewLifecycleOwner) { session ->
            view.findViewById<View>(R.id.frame_loading).visibility = View.GONE
            list.adapter = ExercisesAdapter(
                HeaderWorkout(args.title, args.prefixTitle, args.goal, args.urlImageGoal, null),
                session?.exercises ?: arrayListOf(), this
            )
        }
        // The screen is left when the view model reports the finish, not when the button is
        // pressed.
        viewModel.finished.observe(viewLifecycleOwner) { if (it) findNavController().navigateUp() }
        view.findViewById<View>(R.id.btn_finish_workout).setOnClickListener(DispatchingClickListener(this))
    }

    /** Every resume reloads the session, so that exercises added, replaced or validated meanwhile show. */
    override fun onResume() {
        super.onResume()
        // The first load also happens here, because onResume follows onViewCreated; the loading
        // frame stays until session emits.
        lifecycleScope.launch { viewModel.loadSession(args.numberSessionWeek, args.numberSessionDay) }
    }

    /** Finishes the session; validateAll validates its pending exercises first. */
    fun finishWorkout(validateAll: Boolean) {
        lifecycleScope.launch { viewModel.finishSession(args.numberSessionWeek, args.numberSessionDay, validateAll) }
    }

    override fun onBackPressed() {
        findNavController().navigateUp()
    }

    /** Opens the exercise's details; a done exercise is not validated again. */
    override fun onExerciseClick(exercise: Exercise?) {
        // A null exercise is ignored.
        exercise ?: return
        // An exercise counts as done if it is completed, validated or cancelled. For example, a
        // cancelled exercise opens read-only with validation hidden.
        val done = exercise.isCompleted || !exercise.dateValidation.isNullOrEmpty() || !exercise.dateCancelation.isNullOrEmpty()
        val data = WorkoutData(
            args.prefixTitle, exercise, exercise.executions ?: listOf(), exercise.series ?: listOf(),
            isEditable = !done, hideValidate = done, hideEditCompontents = done
        )
        findNavController().navigate(R.id.action_workout_to_details, WorkoutDetailsActivityArgs(data).toBundle())
    }

    /** Opens the list of exercises, activities and sports to add to this session. */
    override fun addExercise() {
        // Nothing happens before the session has loaded, because its workout header id is needed.
        val session = viewModel.session.value ?: return
        // No exercise is passed here, unlike the replace path below.
        val basicData = AddOrReplaceBasicData(session.idWorkoutHeader, args.numberSessionWeek, args.numberSessionDay)
        // Action 0 adds (AddOrReplaceExerciseFragment.ACTION_ADD).
        findNavController().navigate(
            R.id.action_workout_to_add_or_replace, AddOrReplaceExerciseActivityArgs(0, basicData).toBundle()
        )
    }

    /** The exercise whose options were last asked for. */
    private var optionsExercise: Exercise? = null

    /** The exercise's options: replacing it opens the list to pick its replacement from (action 1). */
    override fun showOptionBottomSheet() {
        // The row's options button sets optionsExercise just before calling this; without it, no
        // sheet is shown.
        val exercise = optionsExercise ?: return
        // The session is read now, when the sheet opens, and captured by the listener below.
        val session = viewModel.session.value ?: return
        val sheet = SingleSelectorFragment()
        sheet.options = arrayListOf(getString(R.string.btn_txt_replace_label))
        sheet.listener = object : SingleSelectorFragment.OptionSelectedListener {
            override fun onOptionSelected(index: Int) {
                // The sheet has a single option, so any index means replace.
                sheet.dismiss()
                val basicData = AddOrReplaceBasicData(session.idWorkoutHeader, args.numberSessionWeek, args.numberSessionDay, exercise)
                findNavController().navigate(
                    R.id.action_workout_to_add_or_replace, AddOrReplaceExerciseActivityArgs(1, basicData).toBundle()
                )
            }
        }
        // Shown through the child fragment manager, so the sheet belongs to this fragment.
        sheet.show(childFragmentManager, OPTIONS_TAG)
    }

    /** Header at 0, the exercises, then the add row. */
    private inner class ExercisesAdapter(
        val header: HeaderWorkout,
        val exercises: List<Exercise>,
        val actions: WorkoutActions
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Two rows are added to the exercises. For example, three exercises give five items: the
         * header at 0, the exercises at 1 to 3 and the add row at 4.
         */
        override fun getItemCount() = exercises.size + 2

        /**
         * Position 0 is tested first, so with no exercises position 0 is the header and position
         * 1, the last, is the add row.
         */
        override fun getItemViewType(position: Int) = when (position) {
            0 -> WorkoutHeaderViewHolder.viewType
            itemCount - 1 -> 2
            else -> 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                // The header is matched by the value 0 here, so WorkoutHeaderViewHolder.viewType
                // has to equal 0 for the header to inflate its layout.
                0 -> WorkoutHeaderViewHolder(inflater.inflate(R.layout.content_exercise_list_header, parent, false))
                2 -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.content_add_new_element, parent, false)) {}
                else -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_workout_exercise, parent, false)) {}
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (getItemViewType(position)) {
                0 -> (holder as WorkoutHeaderViewHolder).bind(header, actions)
                2 -> {
                    view.findViewById<TextView>(R.id.tv_add_new_element).setText(R.string.txt_btn_add)
                    view.setOnClickListener { actions.addExercise() }
                }
                else -> {
                    // Position 1 maps to exercise 0, because the header takes position 0.
                    val exercise = exercises[position - 1]
                    view.findViewById<TextView>(R.id.tv_exercise_name).text = exercise.name
                    // Validation is tested before cancellation, so an exercise with both dates
                    // shows as done.
                    val (icon, state) = when {
                        exercise.isCompleted || !exercise.dateValidation.isNullOrEmpty() ->
                            R.drawable.ic_check_circle to R.string.txt_exercise_done
                        !exercise.dateCancelation.isNullOrEmpty() -> R.drawable.ic_cancel to R.string.txt_exercise_cancelled
                        else -> R.drawable.ic_round to R.string.txt_exercise_pending
                    }
                    view.findViewById<ImageView>(R.id.iv_status_exercise).setImageDrawable(
                        ContextCompat.getDrawable(view.context, icon)
                    )
                    view.findViewById<TextView>(R.id.tv_exercise_state).setText(state)
                    view.setOnClickListener { actions.onExerciseClick(exercise) }
                    view.findViewById<View>(R.id.cardview_item_option).setOnClickListener {
                        // Stored before the sheet is requested, because showOptionBottomSheet
                        // takes no argument and reads the exercise from here.
                        optionsExercise = exercise
                        actions.showOptionBottomSheet()
                    }
                }
            }
        }
    }

    companion object {
        const val OPTIONS_TAG = "EXERCISE_OPTIONS"
    }
}
