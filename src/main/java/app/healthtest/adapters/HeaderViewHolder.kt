package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for a health-test header row. Views are found on each bind. */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
