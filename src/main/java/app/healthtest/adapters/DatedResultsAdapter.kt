/*
 * Lists rows given as triples of date, value and label, all text already formatted by the caller,
 * one item_info_basic_data_test row each.
 */
package app.healthtest.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R

/** One row a test result: its date, value and what the value is. */
class DatedResultsAdapter(private val rows: List<Triple<String, String, String>>) :
    RecyclerView.Adapter<BasicDataViewHolder>() {

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BasicDataViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_info_basic_data_test, parent, false)
    )

    override fun onBindViewHolder(holder: BasicDataViewHolder, position: Int) {
        // The triple is read in order: first the date, second the value, third the label shown in
        // the unit field. Swapping them in the caller swaps them on screen.
        val (date, value, label) = rows[position]
        holder.itemView.findViewById<TextView>(R.id.tv_info_basic_data_date).text = date
        holder.itemView.findViewById<TextView>(R.id.tv_info_basic_data_value).text = value
        holder.itemView.findViewById<TextView>(R.id.tv_info_basic_data_unit).text = label
    }
}
