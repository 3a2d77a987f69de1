/*
 * Position 0 is a header and each later position is a row of data.items, so counts and indexes are
 * offset by one. The tabs are built from data.types only when the header holder is created. A tab
 * tap only reports the type's name to headerData.listener. Each row shows its date, its value
 * converted to pounds when useImperial is set, and data.title.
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
import formatting.NumberFormatUtils
import sd.StrengthTestResult

/**
 * The strength test list: a header with a tab an exercise type and the chart, then the shown type's
 * rows. data is changed in place when another type is chosen, so the tabs are built once.
 */
class StrengthTestAdapter(
    private val useImperial: Boolean,
    private val kilogramsText: String,
    private val headerData: HeaderTestData<Any>,
    @JvmField var data: StrengthTestResult?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows plus one for the header; with null data only the header is shown.
     */
    override fun getItemCount() = (data?.items?.size ?: 0) + 1

    /**
     * View type 0 is the header; every result row is type 1.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType != 0) return BasicDataViewHolder(inflater.inflate(R.layout.item_info_basic_data_test, parent, false))
        val view = inflater.inflate(R.layout.content_strength_test, parent, false)
        view.findViewById<TabLayout>(R.id.tab_layout_tabs_fragment).apply {
            // A tab is selected only when tabCount is 0 at that moment, that is the first type, so
            // later types are added unselected.
            data?.types?.forEach { type -> addTab(newTab().setText(type), tabCount == 0) }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // The tab's text is what identifies the chosen type to the listener.
                override fun onTabSelected(tab: TabLayout.Tab) = headerData.listener.onTestSelected(tab.text.toString())
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (holder is HeaderViewHolder) {
            view.findViewById<TextView>(R.id.tv_title_health_test).text = headerData.title
            view.findViewById<HeaderAssistant>(R.id.header_assistant).run {
                setOnClickLeftListener { headerData.listener.onLeftClick() }
                setOnClickRightListener { headerData.listener.onRightClick() }
            }
            // Null or empty items show the no-data text and hide the chart.
            val empty = data?.items.isNullOrEmpty()
            view.findViewById<View>(R.id.tv_not_data_test).visibility = if (empty) View.VISIBLE else View.GONE
            view.findViewById<LineChartExt>(R.id.line_chart_strength_test).run {
                visibility = if (empty) View.GONE else View.VISIBLE
                // Clearing first drops the previous type's lines before the new chart data, if
                // any, is set.
                clear()
                this@StrengthTestAdapter.data?.chartData?.let { setLineData(it) }
            }
            return
        }
        // Rows exist only when items is non-null, because getItemCount counts them; position 3
        // reads items[2].
        val item = data!!.items!![position - 1]
        view.findViewById<TextView>(R.id.tv_info_basic_data_date).text =
            DateUtils.formatDate(item.date, view.context, R.string.txt_format_date)
        // With useImperial the value is multiplied by 2.20462 and rounded to one decimal, so 50
        // becomes 110.231 and then 110.2. The unit text is kilogramsText either way.
        view.findViewById<TextView>(R.id.tv_info_basic_data_value).text = String.format(
            "%s %s", NumberFormatUtils.format(NumberFormatUtils.round(if (useImperial) item.value * 2.20462 else item.value, 1)), kilogramsText
        )
        view.findViewById<TextView>(R.id.tv_info_basic_data_unit).text = data?.title
    }
}
