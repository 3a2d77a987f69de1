package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for the Rockport header (chart and legend). Views are found on each bind. */
class RockportHeaderHolder(view: View) : RecyclerView.ViewHolder(view)
