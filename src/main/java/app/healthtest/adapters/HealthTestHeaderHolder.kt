package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for the header row of a health test with documents. Views are found on each bind. */
class HealthTestHeaderHolder(view: View) : RecyclerView.ViewHolder(view)
