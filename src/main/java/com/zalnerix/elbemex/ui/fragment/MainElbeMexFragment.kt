/*
 * Shows one day's timetable from the booking view model, filtered by a name search and a
 * favourites switch. Timetable, loading-error and favourite updates all end in showTimetable,
 * which puts the filter object first and the matching schedules after it. A new adapter is built
 * on the first show or when the view model's date has changed; otherwise the existing adapter's
 * items are replaced.
 */
package com.zalnerix.elbemex.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.view.TimetableAdapter
import app.booking.view.TimetableAuxData
import app.listeners.DispatchingClickListener
import app.repository.SettingsRepository
import booking.BookingFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.Permission
import com.zalnerix.common.entities.api.booking.Schedule
import com.zalnerix.common.ui.ToolbarComponent
import org.koin.android.ext.android.get

/**
 * The club's timetable: a week to pick the day from, a search by class name, an "only favourites"
 * switch, and the day's classes, each expanding to its details, seats and booking.
 */
class MainElbeMexFragment : BookingFragment() {
    private var adapter: TimetableAdapter? = null
    /**
     * This is also the list's header item. It holds the search text, the favourites switch and the
     * date the current adapter was built for.
     */
    private var filter = TimetableAuxData(date = "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_elbemex, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_timetable_booking).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        view.findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_back)
            .setOnClickListener(DispatchingClickListener(this))
        view.findViewById<View>(R.id.btn_my_reservations).setOnClickListener {
            navController.navigate(R.id.action_to_my_reservations)
        }
        viewModel.timetable.observe(viewLifecycleOwner, Observer { showTimetable() })
        viewModel.loadingError.observe(viewLifecycleOwner, Observer { showTimetable() })
        viewModel.favoriteUpdate.observe(viewLifecycleOwner, Observer { showTimetable() })
        // showTimetable turns loading off, and it runs after both success and error.
        setLoading(true)
        viewModel.loadTimetable(viewModel.date)
    }

    /** The day's classes that pass the name search and the favourites switch, under the header. */
    private fun showTimetable() {
        setLoading(false)
        // Index 0 is always the filter header, so schedules start at position 1.
        val items = arrayListOf<Any>(filter)
        items.addAll(viewModel.schedules.filter {
            it.activity.name.contains(filter.searchText, ignoreCase = true) && (!filter.onlyFavorites || it.favorite)
        })
        val current = adapter
        // The filter's date is updated before the rebuild, so later refreshes of the same day take
        // the else branch.
        if (current == null || filter.date != viewModel.date) {
            filter.date = viewModel.date
            // Before the center's settings are stored, the week starts on Monday.
            val settings = get<SettingsRepository>().getRegionalConfigurationOrDefault()
            adapter = TimetableAdapter(items, this, settings, null, viewModel.date, Permission())
            requireView().findViewById<RecyclerView>(R.id.rv_timetable_booking).adapter = adapter
        } else {
            current.items = items
            current.notifyDataSetChanged()
        }
    }

    override fun onDateSelected(date: String) {
        setLoading(true)
        viewModel.loadTimetable(date)
    }

    override fun onFilterChanged(data: TimetableAuxData) {
        filter.searchText = data.searchText
        filter.onlyFavorites = data.onlyFavorites
        // Posting runs the refresh later on the UI thread instead of inside this callback.
        requireView().post { showTimetable() }
    }

    override fun showSchedule(schedule: Schedule, position: Int) {
        // The position passed in is ignored. The index is looked up by schedule id so it matches
        // the current filtered list.
        adapter?.updateItem(schedule, positionOf(schedule))
    }

    /**
     * Only Schedule items are compared by id, which skips the header. The result is -1 when there
     * is no adapter or the class is not shown.
     */
    override fun positionOf(schedule: Schedule): Int =
        adapter?.items?.indexOfFirst { it is Schedule && it.id == schedule.id } ?: -1
}
