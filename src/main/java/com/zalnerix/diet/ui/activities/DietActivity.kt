/*
 * Picks the first screen of the diet flow from the DietArgs the activity was started with, then
 * moves its nested nav host there. With no day, the diet list opens with no arguments. A day that
 * still needs consent goes to the consent screen with its generateDiet flag, and a day that needs
 * a new diet goes to generation. Any other day is handed to the diet list. Each jump is made only
 * from blankFragment, so a host that has already left it stays where it is.
 */
package com.zalnerix.diet.ui.activities

import activityargs.DietArgs
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

internal class DietActivity : BaseActivity() {

    private val args by navArgs<DietArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diet)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment
        val navController = navHostFragment.navController

        val dietDay = args.dietDay

        // With no day the diet list gets no arguments and loads today's diet itself.
        if (dietDay == null) {
            if (navController.currentDestination?.id == R.id.blankFragment) {
                navController.navigate(R.id.action_to_dietFragment)
            }
        } else {
            //Necessary accept LOPD
            if (dietDay.requestLOPD) {
                val bundle = Bundle()
                bundle.putBoolean("generateDiet", dietDay.generateDiet)
                if (navController.currentDestination?.id == R.id.blankFragment) {
                    navController.navigate(R.id.action_to_diet_lopd_fragment, bundle)
                }
            } else {
                // Not is necessary accept LOPD
                if (dietDay.generateDiet) {
                    if (navController.currentDestination?.id == R.id.blankFragment) {
                        navController.navigate(R.id.action_to_generate_diet)
                    }
                } else {
                    val bundle = Bundle()
                    // The list screen reads this day back as args.dietDay and, when it carries a
                    // menu, shows it instead of fetching by date.
                    bundle.putParcelable("dietDay", dietDay)
                    if (navController.currentDestination?.id == R.id.blankFragment) {
                        navController.navigate(R.id.action_to_dietFragment, bundle)
                    }
                }
            }
        }
    }
}
