package progress

import com.zalnerix.common.entities.api.training.Exercise
import events.CalendarEvent

/** Told what the member taps in the progress tab. */
interface ProgressDelegate {
    fun onEventClicked(id: Long)
    fun onExerciseClicked(exercise: Exercise)
    fun onSessionClicked(event: CalendarEvent)
}
