package navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.Sport
import java.io.Serializable

/**
 * An entry of the training calendar to log or edit: subFilterId 13 is a sport, 5 to 7 a machine
 * workout, any other a center class; exercise is the logged entry (or what a new one logs),
 * timeInMillis the day of a new one (0 for now).
 */
data class CalendarDetails(
    val isEdition: Boolean,
    val timeInMillis: Long,
    val subFilterId: Int,
    val exercise: Exercise?,
    val sport: Sport? = null,
    val activity: Activity? = null
) : Serializable

/** The calendar entry RegisterActivityLogsInCalendarDetailsFragment shows: given whole, or as the profile's nav_to_calendar_details sends it. */
data class CalendarDetailsArgs(val details: CalendarDetails) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("details", details) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CalendarDetailsArgs {
            (bundle.getSerializable("details") as CalendarDetails?)?.let { return CalendarDetailsArgs(it) }
            val exercise = bundle.getSerializable("exercise") as Exercise?
            return CalendarDetailsArgs(CalendarDetails(exercise != null, 0L, bundle.getInt("type"), exercise))
        }
    }
}
