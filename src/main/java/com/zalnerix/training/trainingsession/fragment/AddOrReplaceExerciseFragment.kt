/*
 * Lists exercises, activities and sports that can be added to a workout session or swapped for one
 * exercise, and opens a detail screen when an objective, activity or sport is tapped. One
 * ElementsToAddOrReplace instance is shared: it goes to the view model as a parameter and to
 * SessionAdapter. It holds the filter state and the user's selections, and receives each loaded
 * list through elementsObserver. onViewCreated chooses the first filter from args.action and the
 * exercise being replaced, then asks the view model to load. When data arrives, showContent builds
 * or refreshes the list, refreshButtonState enables the button from the selection, and
 * resultObserver closes the activity on success.
 */
package com.zalnerix.training.trainingsession.fragment

import app.training.ui.ExerciseAdapter
import app.training.ui.SessionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace
import com.zalnerix.common.utils.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.fragment_add_or_replace_exercise.*
import actions.ExerciseFilterListener
import app.listeners.DispatchingClickListener
import navargs.AddOrReplaceExerciseFragmentArgs
import navargs.AddOrReplaceExerciseFragmentDirections
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import training.addreplace.ExerciseViewModel

class AddOrReplaceExerciseFragment : Fragment(), ExerciseFilterListener {

    companion object {
        /**
         * Matched against args.action; refreshButtonState separately tests for 1 to refresh
         * adapter rows.
         */
        const val ACTION_ADD = 0
    }

    /**
     * Null until the first showContent and again after onDestroyView, so a recreated view gets a
     * new adapter bound to its new RecyclerView.
     */
    var sessionAdapter: SessionAdapter? = null
    var exerciseAdapter: ExerciseAdapter? = null
    private lateinit var navController: NavController

    val args by navArgs<AddOrReplaceExerciseFragmentArgs>()
    /**
     * The lambda runs lazily on first access, in onViewCreated, by which time
     * elementsToAddOrReplace (declared below) is initialised; touching viewModel during
     * construction would pass null.
     */
    val viewModel by viewModel<ExerciseViewModel> {
        parametersOf(elementsToAddOrReplace)
    }
    /**
     * Updated field by field and never reassigned, so the view model and the adapter keep reading
     * the same object.
     */
    private val elementsToAddOrReplace = ElementsToAddOrReplace()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_add_or_replace_exercise, container, false)

    override fun onDestroyView() {
        viewModel.elementsLiveData.removeObserver(elementsObserver)
        viewModel.selectedLiveData.removeObserver(selectedObserver)
        sessionAdapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        viewModel.elementsLiveData.observe(viewLifecycleOwner, elementsObserver)
        viewModel.selectedLiveData.observe(viewLifecycleOwner, selectedObserver)
        viewModel.resultState.observe(viewLifecycleOwner, resultObserver)

        recycler_add_replace_exercise.apply {
            // The list's own size does not depend on its contents, which lets RecyclerView skip
            // relayout when items change.
            setHasFixedSize(true)
        }
        recycler_add_replace_exercise.layoutManager =
            LinearLayoutManagerWrapper(requireContext(), RecyclerView.VERTICAL, false)

        // The selection is read from elementsToAddOrReplace, not passed here.
        btn_add_or_replace.setOnClickListener(DispatchingClickListener(this))

        // In add mode the load follows whatever filter the holder already carries: type 0 loads by
        // sub-filter id and text, and any other type loads by type.
        if (args.action == ACTION_ADD) {
            btn_add_or_replace.text = getString(R.string.btn_txt_add_selected)
            if (elementsToAddOrReplace.filterExerciseControl.filterType == 0)
                viewModel.loadExercises(
                    elementsToAddOrReplace.filterExerciseControl.subFilterId,
                    elementsToAddOrReplace.filterExerciseControl.filterText
                )
            else
                viewModel.loadExercisesByType(
                    elementsToAddOrReplace.filterExerciseControl.filterType,
                    elementsToAddOrReplace.filterExerciseControl.subFilterId,
                    elementsToAddOrReplace.filterExerciseControl.filterText
                )

        } else {
            // A missing exercise gives 0, which takes the else branch with sub-filter 0.
            val idTypeWorkout = args.basicData.exercise?.idTypeWorkout ?: 0
            btn_add_or_replace.text = getString(R.string.btn_txt_replace)
            when (idTypeWorkout) {
                // Workout types 5 to 7 are filtered by muscle group
                in 5..7 -> {
                    // Storing the type and muscle group makes refreshButtonState check
                    // exercisesSelected; a missing muscle group becomes -1.
                    elementsToAddOrReplace.filterExerciseControl.filterType = idTypeWorkout
                    elementsToAddOrReplace.filterExerciseControl.subFilterId =
                        args.basicData.exercise?.idGroupMuscle ?: -1
                    viewModel.loadExercisesByType(
                        elementsToAddOrReplace.filterExerciseControl.filterType,
                        elementsToAddOrReplace.filterExerciseControl.subFilterId,
                        elementsToAddOrReplace.filterExerciseControl.filterText
                    )
                }
                else -> {
                    elementsToAddOrReplace.filterExerciseControl.filterType = 0
                    // Workout type 13 is a sport
                    if (idTypeWorkout == 13) {
                        elementsToAddOrReplace.filterExerciseControl.txtSubFilter = getString(R.string.txt_filter_sport)
                        elementsToAddOrReplace.filterExerciseControl.subFilterId = 13
                    } else {
                        elementsToAddOrReplace.filterExerciseControl.subFilterId = 0
                        elementsToAddOrReplace.filterExerciseControl.txtSubFilter =
                            getString(R.string.txt_sport_center_classes)
                    }
                    // Here the workout type itself is passed as the first argument, not
                    // subFilterId.
                    viewModel.loadExercises(
                        idTypeWorkout,
                        elementsToAddOrReplace.filterExerciseControl.filterText
                    )
                }
            }


        }
    }

    /**
     * Copies the four lists into the held instance instead of swapping it, because the adapter and
     * view model were given that instance. A null value hides the loader, the list and the button
     * bar.
     */
    private val elementsObserver = Observer<ElementsToAddOrReplace> { elementsToAddOrReplace ->
        if (elementsToAddOrReplace != null) {
            this.elementsToAddOrReplace.filters = elementsToAddOrReplace.filters
            this.elementsToAddOrReplace.activities = elementsToAddOrReplace.activities
            this.elementsToAddOrReplace.sports = elementsToAddOrReplace.sports
            this.elementsToAddOrReplace.exercises = elementsToAddOrReplace.exercises
            showContent()
        } else {
            frame_loading.visibility = View.GONE
            recycler_add_replace_exercise.visibility = View.GONE
            layout_button_add_or_replace.visibility = View.GONE
        }
    }

    /** The outcome of adding or swapping: the activity closes, or the list shows again. */
    private val resultObserver = Observer<Boolean> { done ->
        if (done == true) {
            requireActivity().finish()
        } else {
            Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            // Hidden first so that showContent finds it not visible and plays the slide-up
            // animation again when it brings the bar back.
            layout_button_add_or_replace.visibility = View.GONE
            showContent()
        }
    }

    private val backClickListener = View.OnClickListener {
        requireActivity().onBackPressed()
    }

    /**
     * Any non-null emission re-evaluates the button; the Boolean itself is not read.
     */
    private val selectedObserver = Observer<Boolean> { selectedChanged ->
        if (selectedChanged != null) {
            refreshButtonState()
        }
    }

    override fun onFilterSelected(idTypeWorkout: Int, idFilter: Int, filterValue: String) {

        // Types 5, 6 and 7 switch to exercise filtering and drop exercise picks made under the old
        // filter. Types 0 and 13 go back to filter type 0 and drop activity and sport picks. Any
        // other type is ignored.
        if (idTypeWorkout == 5 || idTypeWorkout == 7 || idTypeWorkout == 6) {
            elementsToAddOrReplace.filterExerciseControl.filterType = idTypeWorkout
            elementsToAddOrReplace.elementsSelectedToAddOrReplace.exercisesSelected.clear()
            viewModel.loadExercisesByType(idTypeWorkout, idFilter, filterValue)
        } else if (idTypeWorkout == 0 || idTypeWorkout == 13) {
            elementsToAddOrReplace.elementsSelectedToAddOrReplace.sportsSelected.clear()
            elementsToAddOrReplace.elementsSelectedToAddOrReplace.activitiesSelected.clear()

            elementsToAddOrReplace.filterExerciseControl.filterType = 0
            viewModel.loadExercises(idFilter, filterValue)
        }
    }

    override fun refreshButtonState() {
        val filterExerciseControl = elementsToAddOrReplace.filterExerciseControl
        val selectedValues = elementsToAddOrReplace.elementsSelectedToAddOrReplace
        // For example, filter type 0 with sub-filter -1, no activities and one sport gives true.
        // Type 5 with an empty exercisesSelected gives false, and a type not listed here always
        // disables the button.
        btn_add_or_replace.isEnabled = when (filterExerciseControl.filterType) {
            5, 7, 6 -> selectedValues
                .exercisesSelected.isNotEmpty()
            0, 13 -> {
                when (filterExerciseControl.subFilterId) {
                    -1 -> !selectedValues.activitiesSelected
                            .isNullOrEmpty() || !selectedValues.sportsSelected.isNullOrEmpty()
                    13 -> !selectedValues.sportsSelected.isNullOrEmpty()
                    else -> !selectedValues.activitiesSelected.isNullOrEmpty()
                }

            }
            else -> false
        }
        if (args.action == 1) {
            // Rebinds rows from position 1 onward so they show the new selection; row 0 is not
            // touched.
            sessionAdapter?.let { it.notifyItemRangeChanged(1, it.itemCount) }
        }
    }

    override fun onObjectiveSelected(item: ExercisesObjectiveFilterItem) {
        // The current action and basic data are forwarded, so the next screen gets the same
        // add-or-replace mode and session data.
        val action = AddOrReplaceExerciseFragmentDirections.actionAddOrReplaceExerciseFragmentToExercisesObjectiveFragment(
            action = args.action, basicData = args.basicData,
            objective = item
        )
        // Navigate only when the action exists from the current destination
        if (navController.currentDestination?.getAction(action.actionId) != null) {
            navController.navigate(action)
        }
    }

    override fun onActivitySelected(activity: Activity) {
        val action = AddOrReplaceExerciseFragmentDirections.actionAddOrReplaceExerciseFragmentToActionToAddOrReplaceActivityDetail(
            action = args.action, basicData = args.basicData,
            activity = activity
        )
        // Navigate only when the action exists from the current destination
        if (navController.currentDestination?.getAction(action.actionId) != null) {
            navController.navigate(action)
        }
    }

    override fun onSportSelected(sport: Sport) {
        val action = AddOrReplaceExerciseFragmentDirections.actionAddOrReplaceExerciseFragmentToSportFragment(
            action = args.action, basicData = args.basicData,
            sport = sport
        )
        // Navigate only when the action exists from the current destination
        if (navController.currentDestination?.getAction(action.actionId) != null) {
            navController.navigate(action)
        }
    }

    override fun onBackClicked() {
        // Uses the nullable activity, so a call after detaching does nothing.
        activity?.onBackPressed()
    }

    private fun showContent() {
        frame_loading.visibility = View.GONE
        // notifyDataSetChanged returns Unit, never null, so the elvis branch runs only when no
        // adapter exists yet; it then builds one and attaches it to the list.
        sessionAdapter?.notifyDataSetChanged() ?: SessionAdapter(
            elementsToAddOrReplace, this, childFragmentManager, args.action
        ).also {
            sessionAdapter = it
            recycler_add_replace_exercise.adapter = it
        }
        // The fade-in plays only on the first reveal, or after elementsObserver hid the list.
        if (recycler_add_replace_exercise.visibility != View.VISIBLE) {
            recycler_add_replace_exercise.run {
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_in))
                visibility = View.VISIBLE
            }
        }

        // Likewise, the slide-up plays only when the bar was hidden, such as on first load or
        // after resultObserver hid it.
        if (layout_button_add_or_replace.visibility != View.VISIBLE) {
            val animSlideUp =
                AnimationUtils.loadAnimation(layout_button_add_or_replace.context, R.anim.anim_bottom_up)
            layout_button_add_or_replace.run {
                startAnimation(animSlideUp)
                visibility = View.VISIBLE
            }
        }
    }
}
