/*
 * Callers fill items directly. The choice is kept both as a center id, which decides each radio's
 * checked state on bind, and as a row position, which says which rows to redraw. Both are -1 until
 * a center is picked.
 */
package vb

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.account.selector.CenterSelectedListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem

/**
 * The sign-up center list: one radio row per center; tapping a row picks it (selectedId,
 * selectedPosition) and tells the listener.
 */
class FragmentHelper(@JvmField val listener: CenterSelectedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val items = ArrayList<CentersToRegisterItem>()
    @JvmField
    var selectedId = -1
    @JvmField
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_selector_center, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val center = items[position]
        holder.itemView.findViewById<RadioButton>(R.id.rb_selector_center).apply {
            text = center.name
            // Comparing ids rather than positions keeps the right center checked if the list is
            // reordered.
            isChecked = center.id == selectedId
            setOnClickListener(View.OnClickListener {
                // The old position is saved before it is overwritten, so its row can be redrawn
                // unchecked.
                val previous = selectedPosition
                selectedId = center.id
                // This is the row's position at tap time, not the one captured when it was bound.
                selectedPosition = holder.bindingAdapterPosition
                // Only the old and new rows are rebound. The check on previous skips the first
                // pick, when it is -1.
                if (previous >= 0) notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
                listener.onCenterSelected(center)
            })
        }
    }
}
