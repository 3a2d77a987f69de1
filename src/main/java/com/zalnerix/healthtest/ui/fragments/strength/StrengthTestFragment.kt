/*
 * Shows the strength test screen: on view creation it sets up a vertical list, observes
 * strengthState and starts loading general strength info in the view model's scope. When a test
 * type is chosen, the matching entry of the view model's strengthTests map is loaded for that type
 * in the same scope. Every emitted result goes to a new DispatchObserver built with this fragment.
 * Navigation calls need onViewCreated to have set the nav controller first.
 */
package com.zalnerix.healthtest.ui.fragments.strength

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
import app.healthtest.adapters.StrengthTestAdapter
import screens.StrengthTestScreen
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import strengthargs.StrengthTestArgs
import sd.StrengthTestResult
import app.observers.DispatchObserver
import healthtests.StrengthTestViewModel

internal class StrengthTestFragment : Fragment(), StrengthTestScreen {

    companion object {
        private const val INITIAL_STATE = 0
    }

    val viewModel: StrengthTestViewModel by viewModel()
    val navArgs by navArgs<StrengthTestArgs>()

    var adapter: StrengthTestAdapter? = null

    /**
     * Kept as one field so that onDestroyView removes the exact instance that onViewCreated
     * attaches to each new view lifecycle.
     */
    private val dataObserver = Observer<StrengthTestResult> {
        DispatchObserver(this).onChanged(it)
    }

    /**
     * Only acts while this fragment is the current destination, so a call made while another
     * screen is on top, or with no destination, does nothing.
     */
    override fun navigateToSettingsIfNeeded() {
        navController.currentDestination?.let { currentDestination ->
            if (R.id.strength_fragment == currentDestination.id) {
                navController.navigate(R.id.nav_to_settings)
            }
        }
    }

    /**
     * The parameter is cast to String, so any other type throws ClassCastException. A type with no
     * entry in strengthTests starts no load at all and leaves the screen unchanged.
     */
    override fun onTestTypeSelected(tpParam: Any) {
        val type = tpParam as String

        // Read before launching because the coroutine in viewModelScope may keep running after
        // this fragment is detached, when requireContext would throw.
        val context = requireContext()
        viewModel.strengthTests[type]?.let { testItems ->
            viewModel.viewModelScope.launch {
                viewModel.loadStrengthData(type, testItems, context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logger
        // Logged once per fragment instance, not per view recreation.
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("View_Health_Fuerza", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_strength_test, container, false)
    }

    /**
     * Removes the same observer instance that onViewCreated adds again when the next view is
     * created.
     */
    override fun onDestroyView() {
        viewModel.strengthState.removeObserver(dataObserver)
        super.onDestroyView()
    }

    override fun onCloseRequested() {
        activity?.finish()
    }

    private lateinit var navController: NavController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)

        requireView().findViewById<RecyclerView>(R.id.recycler_strength_info).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler_strength_info).setHasFixedSize(true)

        viewModel.strengthState.observe(viewLifecycleOwner, dataObserver)

        val context = requireContext()
        // Only the general info is loaded here; per-type data is loaded later through
        // onTestTypeSelected.
        viewModel.viewModelScope.launch {
            viewModel.loadStrengthInfo(
                context = context
            )
        }
    }
}
