/*
 * Draws a month label above a row of seven day cells, which render rebuilds each time from
 * `selected`. selectDate sets the week start and the selected day. Tapping a cell, or picking a
 * date in the picker through onDateSet, replaces `selected`, redraws, and reports the day to the
 * listener. Nothing is drawn until a date has been selected. The letter and month name lists
 * should be set before the first render; a missing entry shows as empty text.
 */
package com.zalnerix.calendaritem

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.click.ClickHandler
import calendar.CalendarWeekSelectorListener
import calendar.WeekStart
import com.proyecto.cmasclub.tgcustom.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A week of days to pick from, under the month's name; picking a day tells the listener its date
 * as "yyyy-MM-dd". Tapping the month opens a date picker (app.ui.click.ClickHandler kind 0).
 */
class CalendarWeekSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), DatePickerDialog.OnDateSetListener {

    /**
     * Optional: selections before it is set are drawn but not reported.
     */
    private var listener: CalendarWeekSelectorListener? = null
    private var letterDays: List<String> = listOf()
    private var monthNames: List<String> = listOf()
    private val tvMonth = TextView(context)
    private val lyDays = LinearLayout(context)
    /**
     * Null until selectDate or onDateSet runs; while it is null, render does nothing.
     */
    private var selected: Calendar? = null
    private var weekStart = WeekStart.MONDAY

    init {
        orientation = VERTICAL
        tvMonth.gravity = Gravity.CENTER
        addView(tvMonth)
        addView(lyDays)
        // The month label hands this view to ClickHandler, which opens the picker; the picked date
        // comes back through onDateSet.
        tvMonth.setOnClickListener(ClickHandler(this))
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Calendar.getInstance keeps the current time of day, and only the date fields are
        // replaced; month is zero-based, as DatePicker delivers it.
        val picked = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
        selected = picked
        render()
        // The picked day is reported in the same format as a tapped cell, and the week is redrawn
        // around it using the last weekStart.
        listener?.onDateSelected(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.time))
    }

    fun setCalendarWeekSelectorListener(listener: CalendarWeekSelectorListener) {
        this.listener = listener
    }

    fun setArrayLetterDays(days: List<String>) {
        letterDays = days
    }

    fun setArrayMonthsName(months: List<String>) {
        monthNames = months
    }

    /**
     * Null until a date has been selected.
     */
    fun getDaySelected(): Calendar? = selected

    /** Shows the week of date, starting on weekStart, with date selected. */
    fun selectDate(date: Date, weekStart: WeekStart) {
        this.weekStart = weekStart
        selected = Calendar.getInstance().apply { time = date }
        render()
    }

    private fun render() {
        val day = selected ?: return
        // Calendar.MONTH is zero-based, so monthNames must start with January; an index past its
        // end shows an empty label.
        tvMonth.text = monthNames.getOrNull(day.get(Calendar.MONTH)) ?: ""
        lyDays.removeAllViews()
        val first = day.clone() as Calendar
        // Steps back one day at a time until the weekday equals weekStart's Calendar day, which
        // takes at most six steps. For example, a Wednesday with a Monday start steps back twice.
        while (first.get(Calendar.DAY_OF_WEEK) != weekStart.calendarDay) first.add(Calendar.DAY_OF_MONTH, -1)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        for (i in 0..6) {
            val current = first.clone() as Calendar
            current.add(Calendar.DAY_OF_MONTH, i)
            // Letters are kept Monday first.
            val letterIndex = (current.get(Calendar.DAY_OF_WEEK) + 5) % 7
            // Days are compared as formatted strings so that the time of day does not matter.
            val isSelected = format.format(current.time) == format.format(day.time)
            val tvDay = TextView(context).apply {
                gravity = Gravity.CENTER
                text = "${letterDays.getOrNull(letterIndex) ?: ""}\n${current.get(Calendar.DAY_OF_MONTH)}"
                // Each cell carries its own "yyyy-MM-dd" day as both its tag and its content
                // description.
                tag = format.format(current.time)
                contentDescription = tag as String
                if (isSelected) {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.corporate_color))
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                setOnClickListener {
                    // The tapped day is always inside the shown week, so the redraw keeps the same
                    // seven days and only moves the highlight before reporting the day.
                    selected = current
                    render()
                    listener?.onDateSelected(format.format(current.time))
                }
            }
            // Zero width with weight 1 gives all seven cells equal width.
            lyDays.addView(tvDay, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
