/*
 * Lists the member's VO2 tests, with a chart and one row per test newest first, through
 * MultiTypeAdapter. Each result replaces the adapter. A null result shows an error toast instead.
 * As a HealthTestListener it handles the toolbar's close and settings icons.
 */
package com.zalnerix.healthtest.ui.fragments.vo2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MultiTypeAdapter
import app.healthtest.model.HealthTestData
import cd.HealthTestListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.vo2test.V02TestData
import com.zalnerix.healthtest.ui.activities.HealthTestActivity
import com.zalnerix.healthtest.ui.fragments.loadedOrErrorToast
import com.zalnerix.healthtest.ui.fragments.openSettingsFrom
import healthtests.GeneralTestViewModel
import healthtests.chartOf
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The member's VO2 tests: chart and one row a test, newest first (MultiTypeAdapter type 5). */
class Vo2Fragment : Fragment(), HealthTestListener {
    private val viewModel: GeneralTestViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dated_results_test, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.recycler_test_results)
        list.layoutManager = LinearLayoutManager(requireContext())
        viewModel.result.observe(viewLifecycleOwner) { result ->
            val tests = loadedOrErrorToast(view, result) ?: return@observe
            val title = arguments?.getString(HealthTestActivity.TITLE).orEmpty()
            // V02TestData is filled with the tests sorted descending by date, so the first row is
            // the latest test.
            val newest = V02TestData().apply { addAll(tests.sortedByDescending { it.date }) }
            // The chart takes the unsorted tests, with date as x and vo2 as y. The empty flag
            // marks a result with no tests.
            list.adapter = MultiTypeAdapter(HealthTestData(title, this, tests.isEmpty(), chartOf(tests, { it.date }, { it.vo2 })), newest)
        }
        // Loads once per view creation.
        viewModel.viewModelScope.launch { viewModel.loadTestData() }
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * Opens the settings only while this screen is the current destination.
     */
    override fun onRightClick() = openSettingsFrom(R.id.vo2_fragment)
}
