/*
 * Lists elements of any type as checkboxes labelled by nameOf. A tick changes the caller's
 * selected list in place, then onSelectionChanged runs, so the caller reads the updated list from
 * its own reference.
 */
package com.zalnerix.training.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R

/** Center classes or sports to log, each with a tick that adds it to or drops it from selected, and its details (onOpen). */
class RegisterElementsAdapter<T>(
    private val elements: List<T>,
    private val nameOf: (T) -> String,
    private val selected: ArrayList<T>,
    private val onSelectionChanged: () -> Unit,
    private val onOpen: (T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = elements.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_register_activity_log, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = elements[position]
        holder.itemView.findViewById<View>(R.id.tv_register_element_details).setOnClickListener { onOpen(element) }
        holder.itemView.findViewById<CheckBox>(R.id.cb_register_element).apply {
            // The listener is cleared before isChecked is set. Otherwise a recycled row's old
            // listener would add or remove the previous element during rebinding.
            setOnCheckedChangeListener(null)
            text = nameOf(element)
            // The tick is read from the shared list, so it survives scrolling and rebinding;
            // membership is checked with equals.
            isChecked = element in selected
            setOnCheckedChangeListener { _, checked ->
                if (checked) selected.add(element) else selected.remove(element)
                onSelectionChanged()
            }
        }
    }
}
