package app.booking.view

import android.text.Editable
import android.text.TextWatcher

/** Filters the timetable by the typed class name; the same text again changes nothing. */
class SearchTextWatcher(
    private val header: HeaderViewHolder,
    private val data: ArrayList<TimetableAuxData>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        if (text != data[0].searchText) {
            data[0].searchText = text
            header.listener.onFilterChanged(data[0])
        }
    }
}
