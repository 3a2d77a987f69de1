/*
 * Shows the member's blood-pressure readings, loaded with the member id from LoginRepository. Each
 * result is sorted newest first and turned into a table with one column per reading, plus
 * whole-number averages. A chart of systolic values over date is built alongside. The header and
 * the info go to MultiTypeAdapter; a null result shows an error toast instead.
 */
package com.zalnerix.healthtest.ui.fragments.bloodpressure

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
import app.repository.LoginRepository
import cd.HealthTestListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.healthtest.BloodPressureColumn
import com.zalnerix.common.entities.uimodel.healthtest.BloodPressureInfo
import com.zalnerix.common.entities.uimodel.healthtest.BloodPressureTable
import com.zalnerix.common.entities.uimodel.healthtest.BloodPressureValue
import com.zalnerix.healthtest.ui.activities.HealthTestActivity
import com.zalnerix.healthtest.ui.fragments.loadedOrErrorToast
import com.zalnerix.healthtest.ui.fragments.openSettingsFrom
import healthtests.BloodPressureViewModel
import healthtests.chartOf
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The member's blood-pressure readings: systolic chart, averages and one row a reading (MultiTypeAdapter type 3). */
class BloodPressureFragment : Fragment(), HealthTestListener {
    private val viewModel: BloodPressureViewModel by viewModel()
    private val loginRepository: LoginRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dated_results_test, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.recycler_test_results)
        list.layoutManager = LinearLayoutManager(requireContext())
        viewModel.result.observe(viewLifecycleOwner) { result ->
            val readings = loadedOrErrorToast(view, result) ?: return@observe
            // Sorted descending by the natural order of date, so the first column is the most
            // recent reading.
            val newest = readings.sortedByDescending { it.date }
            // The row labels are systolic, diastolic and pulse; each column holds one reading's
            // three values as text in that order.
            val table = BloodPressureTable(
                listOf(getString(R.string.txt_systolic), getString(R.string.txt_diastolic), getString(R.string.txt_pulse)),
                newest.map { BloodPressureColumn(listOf(it.systolic.toString(), it.diastolic.toString(), it.pulse.toString())) }
            )
            // toInt truncates each average: systolic readings of 120 and 125 average 122.5 and
            // show 122. An empty list averages to NaN, which toInt turns into 0.
            val info = BloodPressureInfo(
                ArrayList(newest.map { BloodPressureValue(it.date, it.pulse) }), table,
                newest.map { it.systolic }.average().toInt(), newest.map { it.diastolic }.average().toInt(),
                newest.map { it.pulse }.average().toInt()
            )
            // Falls back to an empty title when the start argument is absent.
            val title = arguments?.getString(HealthTestActivity.TITLE).orEmpty()
            list.adapter = MultiTypeAdapter(
                HealthTestData(title, this, readings.isEmpty(), chartOf(readings, { it.date }, { it.systolic.toDouble() })), info
            )
        }
        // Loads once per view creation for the logged-in member.
        viewModel.viewModelScope.launch { viewModel.loadTestData(loginRepository.getMemberId()) }
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * Opens the settings only while this screen is the current destination.
     */
    override fun onRightClick() = openSettingsFrom(R.id.blood_pressure_fragment)
}
