/*
 * Navigation directions to the calendar details destination for a tapped progress entry.
 * getArguments puts each field under its own key. singleDaySession is put only when non-null, so a
 * reader's default applies otherwise. CalendarDetailsArgs.fromBundle builds its entry from this
 * bundle's "exercise" and "type" keys.
 */
package profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import java.io.Serializable

/** From the profile's progress tab to a logged exercise or session (type 1 = session). */
data class NavToCalendarDetails(
    val type: Int,
    val session: Serializable?,
    val exercise: Exercise?,
    val singleDaySession: Boolean?,
    val memos: String?
) : NavDirections {

    override fun getActionId(): Int = R.id.nav_to_calendar_details

    override fun getArguments(): Bundle = Bundle().apply {
        putInt("type", type)
        putSerializable("session", session)
        putSerializable("exercise", exercise)
        singleDaySession?.let { putBoolean("singleDaySession", it) }
        putString("memos", memos)
    }
}
