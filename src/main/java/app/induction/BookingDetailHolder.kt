package app.induction

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A free slot or appointment row of a task's booking step (item_booking_detail); it expands on tap. */
class BookingDetailHolder(view: View) : RecyclerView.ViewHolder(view)
