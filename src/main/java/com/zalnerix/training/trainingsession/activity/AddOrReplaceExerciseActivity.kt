/*
 * Hosts a navigation graph and, on creation, forwards its own launch arguments to the
 * add-or-replace detail screen. The action and basic data read from those arguments are packed
 * into a generated directions object. Navigation runs only when the graph's current destination
 * declares that action's id; if it doesn't, the host keeps whatever destination it already shows.
 */
package com.zalnerix.training.trainingsession.activity

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import activityargs.AddOrReplaceExerciseActivityArgs
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R
import navargs.ToAddOrReplaceActivityDetailDirections

class AddOrReplaceExerciseActivity : BaseActivity() {

    private val args: AddOrReplaceExerciseActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_or_replace_exercise)
        // The cast throws if the layout has no fragment with this id or it is not a
        // NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentNavHost)
                as NavHostFragment
        val navController = navHostFragment.navController

        // Read the arguments passed in the intent extras
        val action = args.action
        val basicData = args.basicData

        val dest = ToAddOrReplaceActivityDetailDirections(
                action,
                basicData
        )
        // Navigate only if the action exists from the current destination of the graph
        navController.currentDestination?.getAction(dest.actionId)?.run {
            navController.navigate(dest)
        }
    }
}
