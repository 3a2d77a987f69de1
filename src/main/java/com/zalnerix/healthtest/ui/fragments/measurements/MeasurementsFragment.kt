/*
 * Shows the body-perimeter history from MeasurementsViewModel in one MeasurementsTestAdapter. The
 * adapter is built from the first loaded state. Later emissions, such as those after a body part
 * is picked through onTestSelected, only call notifyDataSetChanged on it. A null state shows an
 * error toast.
 */
package com.zalnerix.healthtest.ui.fragments.measurements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.healthtest.adapters.MeasurementsTestAdapter
import app.repository.SettingsRepository
import cd.HeaderTestData
import cd.TestSelectionListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.healthtest.ui.fragments.loadedOrErrorToast
import com.zalnerix.healthtest.ui.fragments.openSettingsFrom
import healthtests.MeasurementsViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The body-perimeter history: a tab a body part, its chart and its values in cm or in. */
class MeasurementsFragment : Fragment(), TestSelectionListener<Int> {
    private val viewModel: MeasurementsViewModel by viewModel()
    private val settings: SettingsRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_measurements_test, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.recycler_measurements)
        list.layoutManager = LinearLayoutManager(requireContext())
        viewModel.measurementsState.observe(viewLifecycleOwner) { result ->
            val data = loadedOrErrorToast(view, result) ?: return@observe
            // Once the adapter exists, it keeps the data object it was built with and is only told
            // to redraw.
            if (list.adapter != null) {
                list.adapter!!.notifyDataSetChanged()
            } else {
                val units = settings.getRegionalConfiguration()
                // Unlike the other test screens, a missing or empty title falls back to the
                // measurements string.
                val title = arguments?.getString("title")?.takeIf { it.isNotEmpty() } ?: getString(R.string.txt_measurements_test)
                list.adapter = MeasurementsTestAdapter(
                    units.centimetersText, units.centimetersText != "cm",
                    HeaderTestData(title, this, data.measurements.isNullOrEmpty(), data.chartData), data
                )
            }
        }
        // Loads once per view creation.
        viewModel.viewModelScope.launch { viewModel.loadMeasurements() }
    }

    /**
     * Forwards the picked tab's value to the view model.
     */
    override fun onTestSelected(value: Int) = viewModel.selectBodyPart(value)

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * Opens the settings only while this screen is the current destination.
     */
    override fun onRightClick() = openSettingsFrom(R.id.measurements_fragment)
}
