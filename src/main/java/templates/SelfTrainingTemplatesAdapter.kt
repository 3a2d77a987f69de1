/*
 * Shows each objective's name as one item and highlights the one at selectedPosition in bold and
 * the corporate color. A tap moves selectedPosition to the tapped row, restyles every row, and
 * passes that position and the objective's name to the delegate's onSelected. selectedPosition is
 * public and starts at 0, so the first objective is highlighted until something else is chosen.
 */
package templates

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.selftraining.Objective

/** The self-training objectives in a row; a tap picks one and hands it to the delegate. */
class SelfTrainingTemplatesAdapter(
    private val objectives: List<Objective>,
    private val delegate: SelfTrainingTemplateDelegate,
    var selectedPosition: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = objectives.size

    /**
     * The item width is forced to WRAP_CONTENT, so each item is as wide as its text.
     * onBindViewHolder casts the root view to TextView, so the layout's root must be a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_view_spinner, parent, false)
                .apply { layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT }
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = objectives[position].name
            val selected = position == selectedPosition
            setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(context, if (selected) R.color.corporate_color else R.color.common_text))
            setOnClickListener {
                // The position is read when the tap happens, not the position captured at bind, so
                // a row that has moved since it was bound reports where it is now.
                selectedPosition = holder.bindingAdapterPosition
                // Every row is rebound so the previous selection goes back to normal weight and
                // color.
                notifyDataSetChanged()
                delegate.onSelected(selectedPosition, objectives[selectedPosition].name)
            }
        }
    }
}
