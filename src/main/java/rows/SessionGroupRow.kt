package rows

import app.training.ui.SessionHistoryListener
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession

/** One set of an exercise's history: its date as shown, and its series keyed by idDetail. */
class SessionGroupRow(
    val date: String,
    @JvmField val exercise: Exercise,
    @JvmField val pair: Pair<Long, ArrayList<HistoricalSession>>,
    @JvmField val listener: SessionHistoryListener
)
