/*
 * Loads the center's classes and sports once the view exists and shows one of the two lists,
 * chosen by the type argument. Ticks land in the selection lists held by elementsViewModel, and
 * each change rechecks whether the save button is enabled. A row's details build a blank Exercise
 * for that element and navigate to the calendar details screen, passing on the arguments' day and
 * type.
 */
package com.zalnerix.training.calendar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.listeners.DispatchingClickListener
import app.training.AddReplaceExerciseRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace
import com.zalnerix.training.calendar.RegisterElementsAdapter
import kotlinx.android.synthetic.main.fragment_register_activity_logs_in_calendar.*
import kotlinx.coroutines.launch
import navigation.CalendarDetails
import navigation.CalendarDetailsArgs
import org.koin.android.ext.android.inject
import result.Result
import typeregister.TypeRegisterArgs

/**
 * The center's classes, or its sports (type 13), to tick and log in the calendar on the day given
 * (data); the save button (DispatchingClickListener kind 6) logs the ticked ones, a row's details log it on its own.
 */
class RegisterActivityLogsInCalendarFragment : Fragment() {

    /**
     * These are the navigation arguments despite the name. type picks sports or classes, and data
     * is passed on unchanged to the details screen.
     */
    val viewModel by navArgs<TypeRegisterArgs>()

    /**
     * Holds both loaded lists and the shared selection. It lives as long as this fragment
     * instance.
     */
    @JvmField
    val elementsViewModel = ElementsToAddOrReplace()

    private val repository: AddReplaceExerciseRepository by inject()

    /**
     * A property form of requireActivity(), which throws when the fragment is not attached.
     */
    val requireActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_register_activity_logs_in_calendar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val isSport = viewModel.type == TypeRegisterArgs.TYPE_SPORT
        toolbar_component.setTitle(getString(if (isSport) R.string.txt_sport else R.string.txt_sport_center_classes))
        toolbar_component.findViewById<View>(R.id.iv_back).setOnClickListener { findNavController().popBackStack() }
        recycler_register_activity_logs.layoutManager = LinearLayoutManager(requireContext())
        // Disabled until the first tick, because nothing is selected when the screen opens.
        btn_register_activity_logs.isEnabled = false
        btn_register_activity_logs.setOnClickListener(DispatchingClickListener(this))
        // The launch is tied to the view's lifecycle, so the request is cancelled if the view is
        // destroyed first, and the synthetic views below are not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = repository.getActivitiesAndSports()
            // The loader hides on any result. On failure no adapter is set, so the list stays
            // empty and the button stays disabled.
            frame_loading.visibility = View.GONE
            if (result is Result.Success) {
                // The adapter adds to and removes from these same list instances, which
                // updateSaveButton reads.
                val selected = elementsViewModel.elementsSelectedToAddOrReplace
                elementsViewModel.activities = result.data.activities
                elementsViewModel.sports = result.data.sports
                // Both lists are stored, but only the one matching the type is shown.
                recycler_register_activity_logs.adapter = if (isSport) {
                    RegisterElementsAdapter(result.data.sports, { it.name }, selected.sportsSelected, ::updateSaveButton) { openDetails(it.name, sport = it) }
                } else {
                    RegisterElementsAdapter(result.data.activities, { it.name }, selected.activitiesSelected, ::updateSaveButton) { openDetails(it.name, activity = it) }
                }
            }
        }
    }

    /** Logs one class or sport with its own date, time, duration and note (a new entry's details). */
    private fun openDetails(name: String, sport: Sport? = null, activity: Activity? = null) {
        // Only the activity or sport id and the name are filled in; the id of the kind not passed
        // stays null.
        val exercise = Exercise(0, 0, 0, 0, activity?.id, sport?.id, 0, null, false, name, null, null, null, false, null, null, null, null, null)
        findNavController().navigate(R.id.calendarDetailsFragment,
            CalendarDetailsArgs(CalendarDetails(false, viewModel.data, viewModel.type, exercise, sport, activity)).toBundle())
    }

    private fun updateSaveButton() {
        val selected = elementsViewModel.elementsSelectedToAddOrReplace
        // Enabled while at least one sport or class is ticked. For example, ticking and then
        // unticking the only element disables it again.
        btn_register_activity_logs.isEnabled = selected.sportsSelected.isNotEmpty() || selected.activitiesSelected.isNotEmpty()
    }
}
