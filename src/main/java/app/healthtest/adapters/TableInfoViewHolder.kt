package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for a dated results row whose table expands. Views are found on each bind. */
class TableInfoViewHolder(view: View) : RecyclerView.ViewHolder(view)
