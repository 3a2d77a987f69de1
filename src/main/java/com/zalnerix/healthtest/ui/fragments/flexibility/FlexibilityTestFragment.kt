/*
 * Lists the member's flexibility test results newest first through showDatedResults. Each row
 * shows the reach distance in centimetres and a fixed reach label. A null result shows an error
 * toast. As a HealthTestListener it handles the toolbar's close and settings icons.
 */
package com.zalnerix.healthtest.ui.fragments.flexibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import cd.HealthTestListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.healthtest.ui.fragments.openSettingsFrom
import com.zalnerix.healthtest.ui.fragments.setUpDatedResults
import com.zalnerix.healthtest.ui.fragments.showDatedResults
import formatting.NumberFormatUtils
import healthtests.FlexibilityTestViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The member's sit-and-reach flexibility tests. */
class FlexibilityTestFragment : Fragment(), HealthTestListener {
    private val viewModel: FlexibilityTestViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dated_results_test, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpDatedResults(view)
        viewModel.result.observe(viewLifecycleOwner) { tests ->
            showDatedResults(view, tests, {
                // The first slot stays empty because showDatedResults fills it with the formatted
                // date.
                Triple("", String.format("%s cm", NumberFormatUtils.format(it.distance)), getString(R.string.txt_reach))
            }, { it.date })
        }
        // Loads once per view creation; each result replaces the list.
        viewModel.viewModelScope.launch { viewModel.loadTestData() }
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * Opens the settings only while this screen is the current destination.
     */
    override fun onRightClick() = openSettingsFrom(R.id.flexibility_fragment)
}
