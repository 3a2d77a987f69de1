package healthtests

import bd.LineChartData

/** A chart of dated values, oldest first, labelled by their dates. */
internal fun <T> chartOf(items: List<T>, date: (T) -> String, value: (T) -> Double): LineChartData {
    val sorted = items.sortedBy(date)
    return LineChartData(sorted.map { date(it).take(10) }, sorted.map { value(it).toFloat() })
}
