/*
 * Supplies a GridView with one newly built PlaceItemView per entry of places, numbering them from
 * one and applying each entry's state. getView ignores convertView, so no item view is ever
 * reused.
 */
package app.booking.view

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zalnerix.common.entities.api.booking.PlaceReservationInfo
import java.util.ArrayList
import placeview.PlaceItemView
import app.listeners.ItemClickListener

class PlaceSelectorAdapter(
    val places: ArrayList<PlaceReservationInfo>,
    val listener: OnPlaceClickListener? = null,
    val interactive: Boolean
) : BaseAdapter() {

    override fun getCount(): Int = places.size

    override fun getItem(position: Int): Any = places[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Position 0 is shown as place 1; taps on the container go to an ItemClickListener holding
     * this adapter and the position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView = PlaceItemView(parent.context)
        itemView.container.setOnClickListener(ItemClickListener(this, position))
        itemView.setPlacePosition(position + 1)
        itemView.setReservationState(places[position].state)
        return itemView
    }

    interface OnPlaceClickListener {

        fun onPlaceClick(position: Int)
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
