package centers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CentersData

/** The centers as a single-choice list; a tap checks the row and hands the center on. */
class SelectorCenterAdapter(
    private val centers: MutableList<CentersData>,
    private val listener: CenterSelectionListener
) : RecyclerView.Adapter<SelectorCenterAdapter.Holder>() {

    private var selectedId = -1

    class Holder(val radio: RadioButton) : RecyclerView.ViewHolder(radio)

    /** Shows [list] in place of the rows; the picked center stays checked if it is still there. */
    fun update(list: List<CentersData>) {
        centers.clear()
        centers.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_selector_center, parent, false) as RadioButton
    )

    override fun getItemCount() = centers.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val center = centers[position]
        holder.radio.text = center.name
        holder.radio.isChecked = center.id == selectedId
        holder.radio.setOnClickListener {
            selectedId = center.id
            notifyDataSetChanged()
            listener.onCenterSelected(center)
        }
    }
}
