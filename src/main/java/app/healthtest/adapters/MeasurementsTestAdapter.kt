/*
 * Shows a header row with tabs and a line chart, followed by one row per measurement in testData.
 * Position 0 is the header in every case, so the count is the number of measurements plus one, and
 * rows read index position - 1. The tab listener is attached once, when the header holder is
 * created, and reports the chosen tab title to headerData's listener. The chart is cleared and
 * refilled on each header bind. Row values are perimeters shown with the given unit, divided by
 * 2.54 when useInches is set.
 */
package app.healthtest.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cd.HeaderTestData
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.utils.DateUtils
import com.zalnerix.commonfunctions.ui.HeaderAssistant
import com.zalnerix.healthtest.graphs.LineChartExt
import sd.MeasurementsTestData
import formatting.NumberFormatUtils

/**
 * The unit string is only appended after the number, while useInches alone decides the conversion,
 * so the two must describe the same unit.
 */
class MeasurementsTestAdapter(
    val unit: String,
    val useInches: Boolean,
    val headerData: HeaderTestData<Int>,
    val testData: MeasurementsTestData?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Null testData or null measurements still yields 1, so the header row is always present.
        return (testData?.measurements?.size ?: 0) + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val currentHeaderData = headerData
                val currentTestData = testData
                with(holder.itemView) {
                    findViewById<TextView>(R.id.tv_title_health_test).text = currentHeaderData.title
                    findViewById<HeaderAssistant>(R.id.header_assistant).run {
                        setOnClickLeftListener { headerData.listener.onLeftClick() }
                        setOnClickRightListener { headerData.listener.onRightClick() }
                    }
                    if (currentHeaderData.noData) {
                        findViewById<View>(R.id.line_chart_measurements_info).visibility = View.GONE
                        findViewById<View>(R.id.tv_not_data_test).visibility = View.VISIBLE
                    } else {
                        // The chart is reset and cleared before new data is set, so a rebound
                        // header starts from an empty chart; when chartData is null it stays
                        // empty.
                        findViewById<LineChartExt>(R.id.line_chart_measurements_info).run {
                            fitScreen()
                            data?.clearValues()
                            xAxis.setValueFormatter(null)
                            notifyDataSetChanged()
                            clear()
                            invalidate()
                            currentTestData?.chartData?.let { setLineData(it) }
                        }
                    }
                }
            }
            else -> {
                // This matches getItemCount, which only offers row positions when the measurements
                // list exists.
                if (testData?.measurements != null) {
                    with((holder as BasicDataViewHolder).itemView) {
                        // Position 1 maps to measurement 0 because the header occupies position 0.
                        val measurement = testData.measurements[position - 1]
                        findViewById<TextView>(R.id.tv_info_basic_data_date).text =
                            DateUtils.formatDate(context, measurement.date, R.string.txt_format_date)
                        // Perimeter is stored in centimetres; convert to inches when requested
                        findViewById<TextView>(R.id.tv_info_basic_data_value).text = String.format(
                            "%s %s",
                            NumberFormatUtils.formatNumber(
                                NumberFormatUtils.roundTo(
                                    if (useInches) measurement.perimeter / 2.54 else measurement.perimeter,
                                    2
                                )
                            ),
                            unit
                        )
                        findViewById<TextView>(R.id.tv_info_basic_data_unit).text =
                            context.getString(R.string.txt_perimeter_label)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_measurements_test, parent, false)

                // Tabs are built only when there are measurements, and only when a header holder
                // is created, so rebinding the header does not add duplicate tabs or listeners.
                if (testData?.measurements != null && testData.measurements.isNotEmpty()) {
                    with(view.findViewById<TabLayout>(R.id.tab_layout_tabs_fragment)) {
                        testData.tabTitles?.forEach { title ->
                            newTab().apply {
                                text = view.context.getString(title)
                            }.also { tab -> addTab(tab, tabCount == 0) }
                        }
                        // Attached after the tabs, so the initial selection of the first tab does
                        // not reach onTestSelected.
                        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab?) {
                                tab?.let {
                                    // The tab position indexes tabTitles, which matches the order
                                    // in which the tabs were added.
                                    testData?.let { currentTestData ->
                                        headerData.listener.onTestSelected(currentTestData.tabTitles[it.position])
                                    }
                                }
                            }
                            override fun onTabUnselected(tab: TabLayout.Tab?) { }
                            override fun onTabReselected(tab: TabLayout.Tab?) { }
                        })
                    }
                }
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_info_basic_data_test, parent, false)
                BasicDataViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is view type 0, the header; every other position is a measurement row.
        return if (position == 0) 0 else 1
    }

}
