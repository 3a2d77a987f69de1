/*
 * SessionDetailDirections writes the six values under their names for the sessions-to-workout
 * action, and SessionDetailArgs.fromBundle reads them back under the same keys. A key renamed on
 * one side must therefore be renamed on the other. goal and urlImageGoal may be null. prefixTitle
 * and title must be present, because fromBundle asserts that they are not null. Missing numbers
 * read as 0.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R

/** From the routine's sessions to one session's workout (read back by SessionDetailArgs). */
data class SessionDetailDirections(
    val prefixTitle: String,
    val title: String,
    val goal: String?,
    val urlImageGoal: String?,
    val numberSessionWeek: Int,
    val numberSessionDay: Int
) : NavDirections {
    override fun getActionId(): Int = R.id.action_sessions_to_workout

    override fun getArguments(): Bundle = Bundle().apply {
        putString("prefixTitle", prefixTitle)
        putString("title", title)
        putString("goal", goal)
        putString("urlImageGoal", urlImageGoal)
        putInt("numberSessionWeek", numberSessionWeek)
        putInt("numberSessionDay", numberSessionDay)
    }
}

/** The workout screen's arguments. */
data class SessionDetailArgs(
    val prefixTitle: String,
    val title: String,
    val goal: String?,
    val urlImageGoal: String?,
    val numberSessionWeek: Int,
    val numberSessionDay: Int
) : androidx.navigation.NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SessionDetailArgs(
            bundle.getString("prefixTitle")!!, bundle.getString("title")!!, bundle.getString("goal"),
            bundle.getString("urlImageGoal"), bundle.getInt("numberSessionWeek"), bundle.getInt("numberSessionDay")
        )
    }
}
