package booking

import androidx.fragment.app.Fragment

/** A list of bookings to pick from; its clear button (app.ui.click.ClickHandler kind 3) empties the pick. */
class BookingListFragment : Fragment() {

    @JvmField
    val adapter = SelectableBookings()
}

/** The ids of the bookings picked in BookingListFragment. */
class SelectableBookings {

    val selected = mutableSetOf<Int>()

    fun clearSelectableBookings() {
        selected.clear()
    }
}
