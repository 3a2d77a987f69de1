/*
 * Opens the health-test navigation graph at the screen that matches the HealthTestArguments type
 * in the intent and passes the test's name as the "title" start argument. The shared toolbar's
 * close and settings icons are routed to whichever screen is current, through its
 * HealthTestListener. Close with no such screen finishes the activity.
 */
package com.zalnerix.healthtest.ui.activities

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import cd.HealthTestListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.healthtest.HealthTestArguments
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptionsType
import com.zalnerix.common.ui.ToolbarComponent

/**
 * Hosts the health-test screens; HealthTestDirections' arguments pick the one it opens on. Its
 * toolbar's close and settings icons call the screen's header listener.
 */
class HealthTestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_test)
        // The ARGUMENTS extra is required; a missing or differently typed extra makes this cast
        // throw.
        val arguments = intent.getSerializableExtra(ARGUMENTS) as HealthTestArguments
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_health_test) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.xml.health_test_graph)
        // Used as an expression over the enum, so the when must cover every
        // ProgressProfileOptionsType value. A new value will not compile until it is mapped to a
        // destination here.
        graph.startDestination = when (arguments.type) {
            ProgressProfileOptionsType.TRACING -> R.id.tracing_fragment
            ProgressProfileOptionsType.NUTRITIONAL_ANALYSIS -> R.id.nutritional_analysis_fragment
            ProgressProfileOptionsType.STRENGTH -> R.id.strength_fragment
            ProgressProfileOptionsType.ROCKPORT -> R.id.rockport_fragment
            ProgressProfileOptionsType.MICROFIT -> R.id.microfit_fragment
            ProgressProfileOptionsType.PARQ -> R.id.parq_fragment
            ProgressProfileOptionsType.MEASUREMENTS -> R.id.measurements_fragment
            ProgressProfileOptionsType.BLOOD_PRESSURE -> R.id.blood_pressure_fragment
            ProgressProfileOptionsType.VO2 -> R.id.vo2_fragment
            ProgressProfileOptionsType.COOPER -> R.id.cooper_fragment
            ProgressProfileOptionsType.FLEXIBILITY -> R.id.flexibility_fragment
            ProgressProfileOptionsType.WEIGING_HISTORY -> R.id.weighing_history_fragment
        }
        // A null name becomes an empty title. Start screens read it under TITLE.
        navController.setGraph(graph, bundleOf(TITLE to (arguments.name ?: "")))

        // The toolbar's close and settings icons act on the screen shown
        findViewById<ToolbarComponent>(R.id.toolbar_component).apply {
            setTitle(arguments.name)
            setVisibilityIcons(View.GONE, View.VISIBLE)
            // Falls back to finishing the activity when the current screen is not a
            // HealthTestListener.
            findViewById<View>(R.id.iv_close).setOnClickListener { currentScreen()?.onLeftClick() ?: finish() }
            // With no listening screen, the settings icon does nothing.
            findViewById<View>(R.id.iv_right_toolbar).setOnClickListener { currentScreen()?.onRightClick() }
        }
    }

    /**
     * The NavHostFragment's primary navigation fragment is the fragment of the current
     * destination. The result is null when that fragment does not implement HealthTestListener.
     */
    private fun currentScreen() =
        supportFragmentManager.findFragmentById(R.id.nav_host_health_test)
            ?.childFragmentManager?.primaryNavigationFragment as? HealthTestListener

    companion object {
        /**
         * Intent extra key for HealthTestArguments.
         */
        const val ARGUMENTS = "arguments"
        /**
         * Start-argument key for the screen title.
         */
        const val TITLE = "title"
    }
}
