/*
 * Lists the member's past weigh-ins, up to HISTORY_SIZE of them, through ReportViewModel, and lets
 * each one be removed. Each history emission rebuilds the list; a null result shows an error toast
 * through loadedOrErrorToast. Any removeFailed emission shows a toast. As a HealthTestListener it
 * handles the host toolbar's close and settings icons.
 */
package com.zalnerix.health.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.health.weight.WeighingHistoryAdapter
import app.repository.SettingsRepository
import com.proyecto.cmasclub.tgcustom.R
import cd.HealthTestListener
import com.zalnerix.healthtest.ui.fragments.loadedOrErrorToast
import com.zalnerix.healthtest.ui.fragments.openSettingsFrom
import healthtests.ReportViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The member's past weigh-ins, each of which can be removed. */
class WeighingHistoryFragment : Fragment(), HealthTestListener {
    private val viewModel: ReportViewModel by viewModel()
    private val settings: SettingsRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_weighing_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.recycler_weighing_history)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Every emission builds a new adapter. An empty history shows the "no data" view over an
        // empty list.
        viewModel.history.observe(viewLifecycleOwner) { result ->
            val history = loadedOrErrorToast(view, result) ?: return@observe
            view.findViewById<View>(R.id.tv_not_data_test).visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
            // Weights are labelled with the region's kilograms text. Tapping remove deletes that
            // row's weigh-in by id, launched in the view model's scope so the call is not tied to
            // the view.
            list.adapter = WeighingHistoryAdapter(history, settings.getRegionalConfiguration().kilogramsText) { weight ->
                viewModel.viewModelScope.launch { viewModel.removeWeight(weight.id) }
            }
        }
        // The emitted value is ignored; any emission shows the error toast.
        viewModel.removeFailed.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show()
        }
        // Requests the history on every view creation.
        viewModel.viewModelScope.launch { viewModel.loadHistory(HISTORY_SIZE) }
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * Navigates only while this screen is the current destination, so a second tap after opening
     * the settings does nothing.
     */
    override fun onRightClick() = openSettingsFrom(R.id.weighing_history_fragment)

    companion object {
        // Upper bound on how many weigh-ins are requested.
        const val HISTORY_SIZE = 50
    }
}
