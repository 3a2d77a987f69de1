/*
 * Shows the Rockport test screen: once the view exists it gives the list a vertical layout,
 * observes rockportState and starts loadRockportData in the view model's coroutine scope. Each
 * emitted result goes to a new DispatchObserver built with this fragment. The nav controller is
 * only set in onViewCreated, so navigation callbacks must not run before the view exists.
 */
package com.zalnerix.healthtest.ui.fragments.rockport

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
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import rockportargs.RockportTestArgs
import sd.RockportTestResult
import app.observers.DispatchObserver
import healthtests.RockportTestViewModel

internal class RockportTestFragment : Fragment(), HealthTestScreen {

    companion object {
        private const val INITIAL_STATE = 0
    }

    private val viewModel: RockportTestViewModel by viewModel()
    val navArgs by navArgs<RockportTestArgs>()

    /**
     * One instance lives for the fragment's whole life. It is attached again on each view creation
     * and removed by that same reference in onDestroyView.
     */
    private val dataObserver = Observer<RockportTestResult> {
        DispatchObserver(this).onChanged(it)
    }

    /**
     * Acts only while this fragment is the current destination. With another destination on top,
     * or none, the call does nothing.
     */
    override fun navigateToSettingsIfNeeded() {
        navController.currentDestination?.let { currentDestination ->
            if (R.id.rockport_fragment == currentDestination.id) {
                navController.navigate(R.id.nav_to_settings)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logger
        // Logged once per fragment instance, not again when the view is recreated.
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("View_Health_RockPort", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rockport_test, container, false)
    }

    override fun onDestroyView() {
        viewModel.rockportState.removeObserver(dataObserver)
        super.onDestroyView()
    }

    override fun onCloseRequested() {
        activity?.finish()
    }

    private lateinit var navController: NavController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        requireView().findViewById<RecyclerView>(R.id.recycler_rockport_test).setHasFixedSize(true)
        // Here context is the fragment's nullable property, because the local of the same name is
        // declared only further down.
        requireView().findViewById<RecyclerView>(R.id.recycler_rockport_test).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        viewModel.rockportState.observe(viewLifecycleOwner, dataObserver)
        // Taken before launching because the load runs in viewModelScope, which outlives the view,
        // and requireContext throws once the fragment is detached.
        val context = requireContext()
        viewModel.viewModelScope.launch {
            viewModel.loadRockportData(context)
        }
    }
}
