/*
 * Orders pairs whose second element is a list of historical sessions by the first session's
 * completion date, newest first; an empty list throws.
 */
package app.training.ui

import com.zalnerix.common.entities.api.training.historical.HistoricalSession

import java.util.Comparator

class SessionGroupDateDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (((o2 as Pair<*, *>).second as List<*>).first() as HistoricalSession).dateCompleted,
            (((o1 as Pair<*, *>).second as List<*>).first() as HistoricalSession).dateCompleted
        )
    }
}
