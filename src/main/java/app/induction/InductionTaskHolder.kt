package app.induction

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A task row of the induction assistant's list (item_state_list). */
class InductionTaskHolder(view: View) : RecyclerView.ViewHolder(view)
