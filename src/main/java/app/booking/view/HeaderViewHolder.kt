package app.booking.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.booking.listener.BookingActionListener
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings

/** The timetable's header row: the week selector, the search field and the favourites switch. */
class HeaderViewHolder(
    val listener: BookingActionListener,
    val settings: RegionalConfigurationDataSettings,
    view: View
) : RecyclerView.ViewHolder(view) {
    /** The search field's watcher from the last bind, removed before the next bind adds its own. */
    var searchWatcher: SearchTextWatcher? = null
}
