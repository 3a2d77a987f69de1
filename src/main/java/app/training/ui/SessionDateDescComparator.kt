/*
 * Orders historical sessions by completion date, newest first, by comparing their dateCompleted
 * values with the arguments swapped.
 */
package app.training.ui

import com.zalnerix.common.entities.api.training.historical.HistoricalSession

import java.util.Comparator

class SessionDateDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as HistoricalSession).dateCompleted, (o1 as HistoricalSession).dateCompleted)
    }
}
