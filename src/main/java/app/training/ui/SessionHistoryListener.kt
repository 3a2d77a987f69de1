/*
 * Callback that SessionHistoryAdapter hands to each SessionGroupRow, taking an exercise and a
 * group of sessions.
 */
package app.training.ui

import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession

interface SessionHistoryListener {
    fun onGroupSelected(exercise: Exercise, sets: ArrayList<HistoricalSession>)
}
