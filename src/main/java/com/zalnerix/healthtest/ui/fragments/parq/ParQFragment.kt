/*
 * Hosts the PAR-Q health test screen and follows the same flow as its sibling screens. The
 * fragment logs a view event once on creation, and each created view is given a vertical list, the
 * result observer is attached to the view model's result, and a load of the test data starts. The
 * navigation controller captured from the view serves the settings action. Back finishes the
 * activity.
 */
package com.zalnerix.healthtest.ui.fragments.parq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.PARQ11TestData
import kotlinx.coroutines.launch
import app.observers.DispatchObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import parq.ParQFragmentArgs
import toolbar.BackNavigable
import healthtests.ParQ11ViewModel

class ParQFragment : Fragment(), BackNavigable {
    private val viewModel: ParQ11ViewModel by viewModel()
    val navArgs: ParQFragmentArgs by navArgs()
    /**
     * Assigned from the view in onViewCreated; any toolbar callback arriving earlier would hit an
     * uninitialized property.
     */
    private lateinit var navController: NavController

    /**
     * Declared with an in-projection, so an observer written for a supertype of PARQ11TestData
     * fits here too.
     */
    private val resultObserver: Observer<in PARQ11TestData> = DispatchObserver(this)

    // Opens the settings screen only while this screen is the current destination
    override fun onSettingsPressed() {
        if (navController.currentDestination?.id == R.id.parq_fragment) {
            navController.navigate(R.id.nav_to_settings, null, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("View_Health_Parq", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_par_q, container, false)
    }

    override fun onDestroyView() {
        // Explicit removal frees this fragment-wide observer instance for re-registration when the
        // next view is created.
        viewModel.result.removeObserver(resultObserver)
        super.onDestroyView()
    }

    override fun onBackPressed() {
        // Leaves by closing the activity, not by navigating back within the graph.
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()

        requireView().findViewById<RecyclerView>(R.id.recycler_par_q).apply {
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        with(viewModel) {
            // Registered before the load starts, against the view's lifecycle, so updates stop
            // being delivered once this view is destroyed.
            result.observe(viewLifecycleOwner, resultObserver)

            viewModelScope.launch {
                // Runs in the view model's coroutine scope, so the load can finish even if the
                // view goes away, and each view creation triggers a new one.
                loadTestData()
            }
        }
    }

    companion object {
        private const val DEFAULT_CODE = 0
    }
}
