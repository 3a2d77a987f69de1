package sd

import bd.LineChartData
import com.zalnerix.common.entities.api.healthtest.rockportTest.RockportTestData

/** The Rockport screen's data: the tests and the chart of their VO2max. */
class RockportTestResult(
    @JvmField val testData: RockportTestData,
    @JvmField val chartData: LineChartData?
)
