package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for the header row of the PAR-Q list. Views are found on each bind. */
class BasicHealthViewHolder(view: View) : RecyclerView.ViewHolder(view)
