package sd

import bd.LineChartData
import com.zalnerix.common.entities.api.healthtest.strengthtest.StrengthTestDataItem

/** The strength screen's data for one exercise type: its rows, the column titles and its chart. */
class StrengthTestResult(
    @JvmField var items: ArrayList<StrengthTestDataItem>?,
    @JvmField var headers: List<String>,
    @JvmField var title: String,
    @JvmField var chartData: LineChartData?
)
