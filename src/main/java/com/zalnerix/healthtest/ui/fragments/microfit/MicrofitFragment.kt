/*
 * Shows the Microfit health test screen: creation logs one analytics event, and each new view gets
 * a vertical list and subscribes a result observer to the view model before starting a test-data
 * load. The navigation controller is read from the view so the toolbar's settings action can
 * navigate. Back closes the whole activity. The observer is one instance for the fragment's whole
 * life, attached to each view's lifecycle and detached again in onDestroyView.
 */
package com.zalnerix.healthtest.ui.fragments.microfit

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
import microfit.MicrofitFragmentArgs
import observers.WeightStateObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbar.BackNavigable
import healthtests.MicrofitTestViewModel

class MicrofitFragment : Fragment(), BackNavigable {
    /**
     * Set only in onViewCreated, so onSettingsPressed throws an uninitialized-property error if it
     * is called before the first view exists.
     */
    private lateinit var navController: NavController
    private val args: MicrofitFragmentArgs by navArgs()

    private val viewModel: MicrofitTestViewModel by viewModel()

    /**
     * Built once with the fragment and reused for every view it creates, which is why
     * onDestroyView removes it by reference.
     */
    private val resultObserver: Observer<DownloadTestData> = WeightStateObserver(this)

    // Opens the settings screen only while this screen is the current destination
    override fun onSettingsPressed() {
        if (navController.currentDestination?.id == R.id.microfit_fragment) {
            navController.navigate(R.id.nav_to_settings, null, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs once per fragment instance, so a view rebuilt after returning from the
        // back stack does not log the event again.
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("View_Health_Microfit", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_microfit, container, false)
    }

    override fun onDestroyView() {
        // Detaching the shared observer here lets the same instance be registered with the next
        // view's lifecycle owner without clashing with the old one.
        viewModel.result.removeObserver(resultObserver)
        super.onDestroyView()
    }

    override fun onBackPressed() {
        // Ends the hosting activity instead of popping the navigation stack; if the fragment is
        // detached, activity is null and nothing happens.
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()

        requireView().findViewById<RecyclerView>(R.id.recycler_microfit).apply {
            setHasFixedSize(true)
            // The false argument means the list is not reversed, so items run top to bottom.
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        with(viewModel) {
            result.observe(viewLifecycleOwner, resultObserver)

            // The coroutine lives in the view model's scope, so it is not cancelled when this view
            // is destroyed, and each new view starts another load.
            viewModelScope.launch {
                loadTestData()
            }
        }

    }

    companion object {
        private const val DEFAULT_CODE = 0
    }
}
