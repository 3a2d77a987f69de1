/*
 * Hosts a navigation graph and, on creation, sends the workout data from its launch arguments to
 * the workout details screen. Each field of the workout data becomes one argument of a generated
 * directions object. Navigation runs only when the current destination of the graph declares that
 * action's id; otherwise the host keeps its current destination.
 */
package com.zalnerix.training.trainingsession.activity

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import activityargs.WorkoutDetailsActivityArgs
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R
import workout.details.ToWorkoutDetailsFragmentDirections

class WorkoutDetailsActivity : BaseActivity() {

    /**
     * Unlike the other activities here, this is not private, so other code can read the parsed
     * arguments.
     */
    val args: WorkoutDetailsActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_details)
        // The cast throws if the layout has no fragment with this id or it is not a
        // NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentNavHost)
                as NavHostFragment
        val navController = navHostFragment.navController

        // Read the arguments passed in the intent extras
        val title = args.workoutData.title
        val exercise = args.workoutData.exercise
        val executions = args.workoutData.executions
        val series = args.workoutData.series
        val isEditable = args.workoutData.isEditable
        val hideValidate = args.workoutData.hideValidate
        val hideEditComponents = args.workoutData.hideEditCompontents

        // The executions and series lists are turned into arrays because the generated directions
        // take arrays.
        val workoutDetailDirections = ToWorkoutDetailsFragmentDirections(
            exercise,
            title,
            executions.toTypedArray(),
            series.toTypedArray(),
            isEditable,
            hideValidate,
            hideEditComponents
        )
        // Navigate only if the action exists from the current destination of the graph
        navController.currentDestination?.getAction(workoutDetailDirections.actionId)?.run {
            navController.navigate(workoutDetailDirections)
        }
    }
}
