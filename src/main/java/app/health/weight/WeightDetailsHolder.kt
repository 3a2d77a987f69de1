package app.health.weight

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for a body-composition value row. Views are found on each bind. */
class WeightDetailsHolder(view: View) : RecyclerView.ViewHolder(view)
