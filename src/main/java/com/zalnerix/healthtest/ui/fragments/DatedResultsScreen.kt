package com.zalnerix.healthtest.ui.fragments

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.healthtest.adapters.DatedResultsAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.utils.DateUtils

/** Opens the settings from a health-test screen while it is the current destination. */
internal fun Fragment.openSettingsFrom(destination: Int) {
    val navController = Navigation.findNavController(requireView())
    if (navController.currentDestination?.id == destination) navController.navigate(R.id.nav_to_settings)
}

/** Sets up a dated-results test screen's list. */
internal fun Fragment.setUpDatedResults(view: View) {
    view.findViewById<RecyclerView>(R.id.recycler_test_results).layoutManager = LinearLayoutManager(requireContext())
}

/** Hides the loading; a result that could not be loaded (null) shows the error toast. Gives the result back. */
internal fun <T : Any> Fragment.loadedOrErrorToast(view: View, result: T?): T? {
    view.findViewById<View>(R.id.frame_loading).visibility = View.GONE
    if (result == null) Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show()
    return result
}

/** Shows the results newest first, "no data" for none, and an error toast when they could not be loaded. */
internal fun <T> Fragment.showDatedResults(view: View, results: List<T>?, row: (T) -> Triple<String, String, String>, date: (T) -> String) {
    val items = loadedOrErrorToast(view, results) ?: return
    view.findViewById<View>(R.id.tv_not_data_test).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    view.findViewById<RecyclerView>(R.id.recycler_test_results).adapter = DatedResultsAdapter(
        items.sortedByDescending(date).map { row(it).copy(first = DateUtils.formatDate(requireContext(), date(it), R.string.txt_format_date)) }
    )
}
