package sd

import bd.LineChartData
import com.zalnerix.common.entities.api.healthtest.strengthtest.StrengthTestDataItem

/** The strength screen's data for one exercise type (title): its rows, the column titles, its chart and every type's tab. */
class StrengthTestResult(
    @JvmField var items: ArrayList<StrengthTestDataItem>?,
    @JvmField var headers: List<String>,
    @JvmField var title: String,
    @JvmField var chartData: LineChartData?,
    @JvmField val types: List<String>
)
