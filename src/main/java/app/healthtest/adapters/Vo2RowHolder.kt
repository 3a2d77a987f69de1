package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for a VO2 test row. Views are found on each bind. */
class Vo2RowHolder(view: View) : RecyclerView.ViewHolder(view)
