package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for a Rockport test row. Views are found on each bind. */
class RockportRowHolder(view: View) : RecyclerView.ViewHolder(view)
