/*
 * Shows the tracing screen: after the view is created it sets up a vertical list, observes the
 * view model's tracingData LiveData and starts loadTracingData in the view model's coroutine
 * scope. Each DownloadTestData value is passed to a new DispatchObserver built with this fragment.
 * Unlike the Rockport and strength screens, the load takes no context. The nav controller is
 * assigned in onViewCreated, so navigation callbacks need the view to exist.
 */
package com.zalnerix.healthtest.ui.fragments.tracing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import screens.HealthTestScreen
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.DownloadTestData
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracingargs.TracingArgs
import app.observers.DispatchObserver
import healthtests.TracingViewModel

internal class TracingFragment : Fragment(), HealthTestScreen {

    companion object {
        private const val INITIAL_STATE = 0
    }

    private val viewModel: TracingViewModel by viewModel()
    val navArgs by navArgs<TracingArgs>()

    /**
     * Kept as one field so onDestroyView can remove the exact instance that onViewCreated
     * attached.
     */
    private val dataObserver = Observer<DownloadTestData> { testData ->
        DispatchObserver(this).onChanged(testData)
    }

    /**
     * Navigates to settings only when this fragment is the current destination; otherwise the call
     * is ignored.
     */
    override fun navigateToSettingsIfNeeded() {
        navController.currentDestination?.let { currentDestination ->
            if (R.id.tracing_fragment == currentDestination.id) {
                navController.navigate(R.id.nav_to_settings)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logger
        // Logged once per fragment instance, not per view recreation.
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("View_Health_Seguimiento", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tracing, container, false)
    }

    override fun onDestroyView() {
        viewModel.tracingData.removeObserver(dataObserver)
        super.onDestroyView()
    }

    override fun onCloseRequested() {
        activity?.finish()
    }

    private lateinit var navController: NavController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)

        requireView().findViewById<RecyclerView>(R.id.recycler_tracing).setHasFixedSize(true)
        // Here context is the fragment's nullable property, passed straight to the layout manager.
        requireView().findViewById<RecyclerView>(R.id.recycler_tracing).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        viewModel.tracingData.observe(viewLifecycleOwner, dataObserver)

        // The launched load belongs to the view model's scope, not the view's, so it keeps running
        // after the view is destroyed. Its result reaches a later view only through tracingData.
        viewModel.viewModelScope.launch {
            viewModel.loadTracingData()
        }
    }
}
