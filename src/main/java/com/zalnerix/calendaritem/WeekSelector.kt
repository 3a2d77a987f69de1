/*
 * Shows `selectedDate` in the device's default date format. onDateSetListener is the callback for
 * the picker that a tap opens: it writes the picked year, month and day into `selectedDate` and
 * redraws. Assigning `selectedDate` directly does not update the text until the next pick.
 */
package com.zalnerix.calendaritem

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.ClickHandler
import java.text.DateFormat
import java.util.Calendar

/** Shows the selected date; a tap opens a date picker (app.ui.click.ClickHandler kind 1) that changes it. */
class WeekSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    @JvmField
    var selectedDate: Calendar = Calendar.getInstance()

    /**
     * Only the date fields of `selectedDate` change; its time of day is kept.
     */
    @JvmField
    val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        selectedDate.set(year, month, dayOfMonth)
        showDate()
    }

    /**
     * The text is set once at creation, from the current date.
     */
    init {
        showDate()
        setOnClickListener(ClickHandler(this))
    }

    /**
     * Uses the default-locale date format, so the text follows the device's language.
     */
    private fun showDate() {
        text = DateFormat.getDateInstance().format(selectedDate.time)
    }
}
