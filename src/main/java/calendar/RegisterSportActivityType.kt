/*
 * Turns picked sports or activities into ParamsRegisterNewActivityOrSport entries. It stamps them
 * all with one UTC date string and sends them one after another through the CalendarRepository
 * taken from Koin's global context. The work runs in the activity's lifecycleScope, so it is
 * cancelled if the activity is destroyed first.
 */
package calendar

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.training.CalendarRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.api.training.calendar.ParamsRegisterNewActivityOrSport
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import result.Result
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Logs the picked sports or center classes in the training calendar on the day timeInMillis (now
 * when 0); once all are logged the activity closes, else an error shows and it stays.
 */
object RegisterSportActivityType {

    @JvmStatic
    fun saveSports(activity: FragmentActivity, sports: List<Sport>, timeInMillis: Long) =
        save(activity, timeInMillis, sports.map { ParamsRegisterNewActivityOrSport(idSport = it.id, datePerformed = "") })

    @JvmStatic
    fun saveActivities(activity: FragmentActivity, activities: List<Activity>, timeInMillis: Long) =
        save(activity, timeInMillis, activities.map {
            // Activities also send their duration in seconds; sports send only their id.
            ParamsRegisterNewActivityOrSport(idActivity = it.id, datePerformed = "", duration = it.durationSeconds)
        })

    private fun save(activity: FragmentActivity, timeInMillis: Long, entries: List<ParamsRegisterNewActivityOrSport>) {
        // Formats the instant in UTC with a literal Z; timeInMillis of 0 or less falls back to the
        // current time.
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).run {
            timeZone = TimeZone.getTimeZone("UTC")
            format(if (timeInMillis > 0) Date(timeInMillis) else Date())
        }
        val repository = GlobalContext.get().get<CalendarRepository>()
        activity.lifecycleScope.launch {
            // all stops at the first entry that is not Result.Success, so later entries are not
            // sent while earlier ones stay registered; an empty list counts as saved and closes
            // the activity.
            val saved = entries.all { repository.registerNewActivityOrSport(it.copy(datePerformed = date)) is Result.Success }
            if (saved) {
                activity.finish()
            } else {
                Toast.makeText(activity, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
