package sd

import bd.LineChartData
import com.zalnerix.common.entities.api.healthtest.measurements.MeasurementsDataItem

/**
 * The measurements screen's data: the chosen body part's rows, every body part's tab (a string id)
 * and the chart. Choosing another part changes rows and chart in place, so the tabs stay.
 */
class MeasurementsTestData(
    val measurements: ArrayList<MeasurementsDataItem>?,
    val tabTitles: List<Int>,
    var chartData: LineChartData?
)
