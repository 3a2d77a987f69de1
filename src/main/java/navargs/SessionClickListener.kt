/*
 * Turns a tapped group of the exercise history into a dialog. The sets are sorted by numberSerie,
 * and each becomes one line: its number, then whichever of repetitions, weight, duration and
 * distance it has, joined by " · ". The list items have no click handler, so only OK closes the
 * dialog.
 */
package navargs

import androidx.appcompat.app.AlertDialog
import app.training.ui.SessionHistoryListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.training.trainingsession.fragment.HistoricalSessionsFragment

/** A tapped set of the history: its series, one line each, in a dialog over the list. */
class SessionClickListener(private val fragment: HistoricalSessionsFragment) : SessionHistoryListener {
    override fun onGroupSelected(exercise: Exercise, sets: ArrayList<HistoricalSession>) {
        // A fragment that is no longer attached has no context, and the tap is dropped.
        val context = fragment.context ?: return
        // For example, serie 2 with 10 repetitions and no weight, time or distance gives two
        // parts, the number string and the repetitions string. listOfNotNull leaves out the null
        // fields.
        val lines = sets.sortedBy { it.numberSerie }.map { serie ->
            listOfNotNull(
                context.getString(R.string.txt_serie_number, serie.numberSerie),
                serie.numberRepetition?.let { context.getString(R.string.txt_serie_repetitions, it) },
                serie.weightKg?.let { context.getString(R.string.txt_serie_weight, it) },
                serie.timeDuration?.let { context.getString(R.string.txt_serie_duration, it) },
                serie.distance?.let { context.getString(R.string.txt_serie_distance, it) }
            ).joinToString(" · ")
        }
        AlertDialog.Builder(context)
            .setTitle(exercise.name)
            .setItems(lines.toTypedArray(), null)
            .setPositiveButton(R.string.txt_ok, null)
            .show()
    }
}
