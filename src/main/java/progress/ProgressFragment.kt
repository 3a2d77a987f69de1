package progress

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.profile.ui.ProgressProfileFragment
import app.training.CalendarRepository
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import result.Result
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The progress tab as the profile holds it: the health tests, then what the member logged in the
 * training calendar over the last month; the taps on its entries go to [delegate].
 */
class ProgressFragment : ProgressProfileFragment() {
    var delegate: ProgressDelegate? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val day = Calendar.getInstance()
        val to = format.format(day.time)
        day.add(Calendar.MONTH, -1)
        val from = format.format(day.time)
        viewLifecycleOwner.lifecycleScope.launch {
            val logged = get<CalendarRepository>().getWorkoutsCalendar(from, to) as? Result.Success ?: return@launch
            val list = view.findViewById<LinearLayout>(R.id.ll_progress_options)
            logged.data.exercises.forEach { exercise ->
                list.addView(Button(requireContext()).apply {
                    text = exercise.name
                    setOnClickListener { delegate?.onExerciseClicked(exercise) }
                })
            }
        }
    }
}
