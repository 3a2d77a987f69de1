/*
 * Drives the nutritional analysis screen with the same lifecycle as the other test screens.
 * onCreate logs the screen view once, onViewCreated stores the navigation controller, sets up a
 * vertical list and registers the result observer before loading test data, and onDestroyView
 * unregisters that observer. The toolbar actions use the stored controller to reach settings, and
 * back closes the activity rather than navigating up.
 */
package com.zalnerix.healthtest.ui.fragments.nutritionalanalysis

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
import com.zalnerix.common.entities.api.healthtest.DownloadTestData
import kotlinx.coroutines.launch
import app.observers.DispatchObserver
import nutrition.NutritionalAnalysisFragmentArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbar.BackNavigable
import healthtests.NutritionalAnalysisViewModel

class NutritionalAnalysisFragment : Fragment(), BackNavigable {
    private val viewModel: NutritionalAnalysisViewModel by viewModel()
    val navArgs: NutritionalAnalysisFragmentArgs by navArgs()
    /**
     * Stays uninitialized until onViewCreated runs; the settings action depends on it being set
     * first.
     */
    private lateinit var navController: NavController

    /**
     * The in-projection accepts an observer of DownloadTestData or any supertype, so this instance
     * is not tied to this one data type.
     */
    private val resultObserver: Observer<in DownloadTestData> = DispatchObserver(this)

    // Opens the settings screen only while this screen is the current destination
    override fun onSettingsPressed() {
        if (navController.currentDestination?.id == R.id.nutritional_analysis_fragment) {
            navController.navigate(R.id.nav_to_settings, null, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because this sits in onCreate rather than in a view callback, recreating only the view
        // does not repeat the event.
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("View_Health_AnalisisNutricional", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nutritional_analysis, container, false)
    }

    override fun onDestroyView() {
        // Removed before super so the single long-lived observer is free to be attached again with
        // a new viewLifecycleOwner.
        viewModel.result.removeObserver(resultObserver)
        super.onDestroyView()
    }

    override fun onBackPressed() {
        // Finishes the host activity; the safe call makes this a no-op once the fragment has no
        // activity.
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()

        requireView().findViewById<RecyclerView>(R.id.recycler_nutritional_analysis).apply {
            // Tells the RecyclerView that content changes do not alter its own size, so it can
            // skip relayout of itself.
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        with(viewModel) {
            result.observe(viewLifecycleOwner, resultObserver)

            // Launched in the view model's scope, which outlives the view; observation registered
            // just above means results reaching the result data while this view is active are
            // delivered to the observer.
            viewModelScope.launch {
                loadTestData()
            }
        }
    }

    companion object {
        private const val DEFAULT_CODE = 0
    }
}
