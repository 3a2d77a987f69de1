/*
 * Backs a RecyclerView whose first row is a filter header and whose other rows are expandable
 * schedule entries. The header reads and writes the single TimetableAuxData entry in auxData. It
 * hands that same list to the favorites switch, the search watcher and the week selector
 * listeners, so they all share one state object. Schedule rows draw the name, hour, color, booking
 * state and badges. A row is expanded when its id is in selectedIds, a list its click listener
 * also receives. updateItem patches one schedule in place and rebinds only that row.
 */
package app.booking.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.booking.listener.BookingActionListener
import calendar.WeekStart
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.calendaritem.CalendarWeekSelector
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.booking.Permission
import com.zalnerix.common.entities.api.booking.Schedule
import dates.MonthNames
import listeners.CheckChangeListener
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * items must hold a Schedule at every position from 1 onward, since those rows are cast to
 * Schedule; position 0 is never read as data.
 */
class TimetableAdapter(
    var items: ArrayList<Any>,
    private val listener: BookingActionListener,
    private val settings: RegionalConfigurationDataSettings,
    scheduleId: Int?,
    private val date: String,
    private val permission: Permission?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the ids of expanded schedule rows, and a non-null scheduleId starts with that row
     * expanded. The same list object goes to each ExpandItemClickListener, so changes made there
     * are seen on the next bind.
     */
    var selectedIds: ArrayList<Int> = if (scheduleId == null) arrayListOf() else arrayListOf(scheduleId)
    /**
     * A one-element list holding header state: message, favorites flag, search text and date.
     * Every header listener works on auxData[0].
     */
    private var auxData = arrayListOf(TimetableAuxData(date = date))
    /**
     * When true, an expanded row fades in and its arrow rotates over 800 ms; when false, the arrow
     * jumps straight to its end rotation. updateItem resets it to false.
     */
    private var animateExpand = false
    /**
     * Set to the holder of the most recently bound schedule row.
     */
    private var scheduleHolder: ScheduleViewHolder? = null

    override fun getItemCount(): Int = items.size

    /**
     * Position 0 is the header (type 0), and every other position is a schedule row (type 1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val headerView = inflater.inflate(R.layout.layout_header_timetable, parent, false)
                HeaderViewHolder(
                    listener,
                    settings,
                    headerView
                )
            }

            else -> {
                val vItem = inflater.inflate(R.layout.item_booking_detail, parent, false)
                ScheduleViewHolder(inflater, date, vItem)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            // The message is rebuilt on each header bind. With no Schedule in items it picks the
            // favorites text when that filter is on. With any Schedule it is null, which hides the
            // message below.
            auxData[0].message = if (
                items.filterIsInstance<Schedule>().isEmpty()
            ) {
                if (auxData[0].onlyFavorites) {
                    holder.itemView.context.getString(R.string.txt_not_shedules_favorites)
                } else {
                    holder.itemView.context.getString(R.string.txt_not_shedules_on_day)
                }
            } else {
                null
            }
            val header = holder as HeaderViewHolder
            val data = auxData

            val tvNotifyMessage = header.itemView.findViewById<TextView>(R.id.tv_notify_message)
            val message = data[0].message
            if (message != null) {
                tvNotifyMessage.text = message
                tvNotifyMessage.visibility = View.VISIBLE
            } else {
                tvNotifyMessage.visibility = View.GONE
            }

            val swOnlyFavorites =
                header.itemView.findViewById<SwitchCompat>(R.id.sw_timetable_booking_only_favorites)
            swOnlyFavorites.isChecked = data[0].onlyFavorites
            // The listener gets the same auxData list the header reads from, not a copy.
            swOnlyFavorites.setOnCheckedChangeListener(CheckChangeListener(data, header))

            val etSearch = header.itemView.findViewById<EditText>(R.id.et_search_activities)
            // The previous bind's watcher is removed, so the field keeps one. The watcher is added
            // before setText, so restoring the stored search text also reaches this watcher.
            header.searchWatcher?.let { etSearch.removeTextChangedListener(it) }
            header.searchWatcher = SearchTextWatcher(header, data).also { etSearch.addTextChangedListener(it) }
            etSearch.setText(data[0].searchText)

            val calendarWeekSelector =
                header.itemView.findViewById<CalendarWeekSelector>(R.id.calendarWeekSelector_timetable_booking)
            val context = header.itemView.context
            if (context != null) {
                // The week starts on Sunday when the regional settings say day 7
                val weekStart = if (header.settings.firstWeekDay == 7) WeekStart.SUNDAY else WeekStart.MONDAY
                val letterDays = ArrayList<String>()
                letterDays.addAll(MonthNames.getDayLetters(context))
                val monthsName = ArrayList<String>()
                monthsName.addAll(MonthNames.getMonthNames(context))
                calendarWeekSelector.setCalendarWeekSelectorListener(WeekSelectorListener(header, data))
                calendarWeekSelector.setArrayLetterDays(letterDays)
                calendarWeekSelector.setArrayMonthsName(monthsName)
                // auxData[0].date must follow the year-month-day pattern; SimpleDateFormat.parse
                // throws ParseException when the start of the text does not match it.
                val selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(data[0].date)
                if (selectedDate != null) {
                    calendarWeekSelector.selectDate(selectedDate, weekStart)
                }
            }
        } else {
            val viewHolder = holder as ScheduleViewHolder
            scheduleHolder = viewHolder
            val item: Schedule = items[position] as Schedule

            viewHolder._itemView = viewHolder.itemView
            // These params set full width and a height from the separator dimension, which toInt
            // truncates to whole pixels. They are passed to both the click listener and
            // addBookingDetail.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                viewHolder.itemView.resources.getDimension(R.dimen.distance_item_booking_separator).toInt()
            )
            // The detail container is emptied on every bind, so a recycled holder never shows the
            // previous schedule's detail views. They are added back below only if this row is
            // expanded.
            viewHolder.viewContent = viewHolder.itemView
                .findViewById<LinearLayout>(R.id.ly_booking_detail_content)
                .apply { removeAllViews() }
            viewHolder.progressSync = viewHolder._itemView.findViewById<ProgressBar>(R.id.pb_sync)
            viewHolder._ivArrow =
                viewHolder.itemView.findViewById<AppCompatImageView>(R.id.iv_booking_detail_arrow)
            // A new listener is set on each bind, carrying this row's item and position along with
            // the shared selectedIds.
            viewHolder.itemView.setOnClickListener(
                ExpandItemClickListener(viewHolder, selectedIds, item, params, listener, position)
            )

            viewHolder.itemView.findViewById<TextView>(R.id.tv_booking_detail_name).text = item.activity.name
            viewHolder.itemView.findViewById<TextView>(R.id.tv_booking_detail_hour).text = item.timeStart

            val lyColor = viewHolder.itemView.findViewById<View>(R.id.ly_booking_detail_color)
            val colorText = item.activity.colorScheduler.trim()
            // Accepts "#RRGGBB" or "RRGGBB", anything else falls back to white
            val backgroundColor = try {
                when {
                    colorText.startsWith("#") && colorText.removePrefix("#").length == 6 ->
                        Color.parseColor(colorText)
                    !colorText.startsWith("#") && colorText.length == 6 ->
                        Color.parseColor("#$colorText")
                    else -> Color.parseColor("#FFFFFF")
                }
            } catch (e: Exception) {
                Color.parseColor("#FFFFFF")
            }
            lyColor.setBackgroundColor(backgroundColor)

            val tvAction = viewHolder.itemView.findViewById<TextView>(R.id.tv_booking_detail_action)
            val ivStatus = viewHolder.itemView.findViewById<ImageView>(R.id.iv_booking_detail_status)
            // The icon is cleared first so a recycled row keeps none from its previous state; only
            // states 2, 3, 4, 7 and 11 set one again.
            ivStatus.setImageDrawable(null)
            when (item.bookingState) {
                0, 6, 8 -> tvAction.text = item.bookingStateText
                1 -> {
                    if (permission != null && !permission.isHideCapacityAndAvailability) {
                        // For example, a capacityAssistant of 20 with 15 booked places shows 5
                        // remaining. With no permission object, or when it hides capacity, the
                        // text is blank.
                        val remainingPlaces = item.capacityAssistant - item.bookingInfo.bookedPlaces
                        tvAction.text =
                            tvAction.context.getString(R.string.txt_remaining_places, remainingPlaces)
                    } else {
                        tvAction.text = ""
                    }
                }
                2, 7 -> {
                    ivStatus.setImageResource(R.drawable.ic_status_cross)
                    // Clears the view's tint list so a cross shown after a recycled row keeps its
                    // own colors; states 3, 4 and 11 tint the drawable itself instead.
                    ivStatus.imageTintList = null
                    tvAction.text = tvAction.context.getString(R.string.txt_places_completed)
                }
                3 -> {
                    ivStatus.setImageResource(R.drawable.ic_check_circle)
                    ivStatus.drawable.setTint(ContextCompat.getColor(ivStatus.context, R.color.status_green))
                    tvAction.text = tvAction.context.getString(R.string.txt_reserved)
                }
                4 -> {
                    ivStatus.setImageResource(R.drawable.ic_status_cross)
                    ivStatus.drawable.setTint(ContextCompat.getColor(ivStatus.context, R.color.status_red))
                    tvAction.text = tvAction.context.getString(R.string.txt_canceled)
                }
                5 -> tvAction.text = tvAction.context.getString(R.string.txt_can_book_soon_label)
                11 -> {
                    tvAction.text = item.bookingStateText
                    ivStatus.setImageResource(R.drawable.ic_status_cross)
                    ivStatus.drawable.setTint(ContextCompat.getColor(ivStatus.context, R.color.status_red))
                }
                12 -> tvAction.text = item.bookingStateText
                13 -> tvAction.text = tvAction.context.getString(R.string.txt_wait_to_access)
                else -> {
                }
            }

            if (selectedIds.contains(item.id)) {
                if (animateExpand) {
                    val content = viewHolder.viewContent
                    val fadeIn = AnimationUtils.loadAnimation(content.context, R.anim.anim_fade_in)
                    fadeIn.duration = 800L
                    content.startAnimation(fadeIn)
                    content.visibility = View.VISIBLE
                    val arrow = viewHolder._ivArrow
                    val rotateRight = AnimationUtils.loadAnimation(arrow.context, R.anim.anim_rotate_right)
                    rotateRight.duration = 800L
                    arrow.startAnimation(rotateRight)
                } else {
                    val arrow = viewHolder._ivArrow
                    val rotateRight = AnimationUtils.loadAnimation(arrow.context, R.anim.anim_rotate_right)
                    // A zero duration applies the rotation at once, so rebinding an expanded row
                    // restores its arrow without visible motion.
                    rotateRight.duration = 0L
                    arrow.startAnimation(rotateRight)
                    viewHolder.viewContent.visibility = View.VISIBLE
                }
                // The container was emptied above, so detail views are added fresh on each bind of
                // an expanded row.
                viewHolder.addBookingDetail(item, params, listener)
            } else {
                val arrow = viewHolder._ivArrow
                val rotateLeft = AnimationUtils.loadAnimation(arrow.context, R.anim.anim_rotate_left)
                rotateLeft.duration = 0L
                arrow.startAnimation(rotateLeft)
                // A collapsed row hides and empties its container, leaving nothing from this or a
                // previous schedule.
                viewHolder.viewContent.visibility = View.GONE
                viewHolder.viewContent.removeAllViews()
            }

            // INVISIBLE rather than GONE keeps the space of each absent badge in the row layout.
            if (item.bookingInfo.isStreaming) {
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_booking_detail_streaming).visibility =
                    View.VISIBLE
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_booking_detail_streaming).visibility =
                    View.INVISIBLE
            }
            if (item.bookingInfo.isPayment) {
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_booking_detail_premium).visibility =
                    View.VISIBLE
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_booking_detail_premium).visibility =
                    View.INVISIBLE
            }
            if (item.favorite) {
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_booking_detail_favorite).visibility =
                    View.VISIBLE
            } else {
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_booking_detail_favorite).visibility =
                    View.INVISIBLE
            }
        }
    }

    /**
     * Copies a fresh booking state onto the existing Schedule at position, so the object in items
     * is kept and changed in place. position must point at a Schedule row, and an out-of-range
     * position refreshes the whole list instead.
     */
    fun updateItem(updateSchedule: Schedule, position: Int) {
        if (position >= 0 && position < itemCount) {
            animateExpand = false // Not animate the change of state

            val schedule = items[position] as Schedule
            schedule.bookingState = updateSchedule.bookingState
            schedule.bookingStateText = updateSchedule.bookingStateText
            schedule.bookingInfo = updateSchedule.bookingInfo

            // Place states are copied only for state 1 and only when both lists exist, pairing
            // entries by index. updateSchedule.places must have at least as many entries as
            // schedule.places.
            if (schedule.bookingState == 1) {
                if (schedule.places != null && updateSchedule.places != null) {
                    for (index in 0..schedule.places!!.lastIndex) {
                        schedule.places!![index].state = updateSchedule.places!![index].state
                    }
                }
            }

            // Rebinds just this one row, so the header and the other rows keep their views.
            notifyItemRangeChanged(position, 1)
        } else {
            notifyDataSetChanged()
        }
    }
}
