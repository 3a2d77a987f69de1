/*
 * Shows a fixed list of weigh-ins, one inflated row each, and hands a remove tap back to the
 * caller through onRemove. Holders are anonymous and keep no view references, so every bind looks
 * up its three views again.
 */
package app.health.weight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.WeightHistoryItem
import formatting.NumberFormatUtils

/** The weigh-in rows: date, weight and a remove button. */
class WeighingHistoryAdapter(
    private val items: List<WeightHistoryItem>,
    private val unit: String,
    private val onRemove: (WeightHistoryItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_weighing_history, parent, false)
        ) {}

    /**
     * The weight goes through NumberFormatUtils and is followed by the unit passed in; item.kg
     * itself is not converted here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_date_weighing).text = item.date
        holder.itemView.findViewById<TextView>(R.id.tv_weight_weighing).text =
            String.format("%s %s", NumberFormatUtils.format(item.kg), unit)
        // The click lambda captures this position's item and is set again on each bind, so a
        // recycled row removes the item it now shows.
        holder.itemView.findViewById<View>(R.id.btn_remove_weighing).setOnClickListener { onRemove(item) }
    }
}
