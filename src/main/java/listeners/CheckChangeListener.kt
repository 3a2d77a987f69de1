package listeners

import android.widget.CompoundButton
import app.booking.view.HeaderViewHolder
import app.booking.view.TimetableAuxData

/** The timetable's "only favourites" switch: stored in the header data and applied. */
class CheckChangeListener(
    private val data: ArrayList<TimetableAuxData>,
    private val header: HeaderViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        data[0].onlyFavorites = isChecked
        header.listener.onFilterChanged(data[0])
    }
}
