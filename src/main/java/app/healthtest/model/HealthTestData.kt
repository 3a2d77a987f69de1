package app.healthtest.model

import bd.LineChartData
import cd.HealthTestListener

/** The header row of a health-test list: its title, listener, whether the member has no results, and the chart. */
class HealthTestData @JvmOverloads constructor(
    val title: String,
    val listener: HealthTestListener,
    val isUserWithoutData: Boolean,
    val chartData: LineChartData? = null
)
