package app.listeners

import android.view.View
import app.booking.view.PlaceSelectorAdapter

/** A tap on the item at position of adapter, handed to that adapter's listener. */
class ItemClickListener(private val adapter: Any, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (adapter) {
            is PlaceSelectorAdapter -> adapter.listener?.onPlaceClick(position)
        }
    }
}
