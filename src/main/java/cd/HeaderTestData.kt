package cd

import bd.LineChartData

/** The header row of a health test with tabs: its title, listener, whether there is no data, and the chart. */
class HeaderTestData<T> @JvmOverloads constructor(
    @JvmField val title: String,
    @JvmField val listener: TestSelectionListener<T>,
    @JvmField val noData: Boolean,
    @JvmField val chartData: LineChartData? = null
)
