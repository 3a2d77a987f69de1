package app.exercise.filter

import actions.WorkoutActions
import android.view.View

/** A tap on a workout list's control; kind 3 is the header's back. */
class WorkoutClickListener(private val actions: WorkoutActions, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 3) actions.onBackPressed()
    }
}
