package app.booking.view

import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** A date group of my reservations; its cards are built into lyContent. */
class ActivityViewHolder(val inflater: LayoutInflater, view: View) : RecyclerView.ViewHolder(view) {
    lateinit var lyContent: LinearLayout
    lateinit var pbSync: ProgressBar

    /** Lays the seats out seatByRow to a row (one row when the class gives none). */
    fun bindSeats(gridView: GridView, seatByRow: Int) {
        gridView.numColumns = if (seatByRow > 0) seatByRow else GridView.AUTO_FIT
    }
}
