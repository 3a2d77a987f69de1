package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for the VO2 header (chart). Views are found on each bind. */
class Vo2HeaderHolder(view: View) : RecyclerView.ViewHolder(view)
