/*
 * Binds each date group of schedules to a card: a formatted date header, then one inflated detail
 * row per schedule with its name, start time, colour strip, streaming and premium icons, an info
 * list, an action block chosen by bookingState and a favourites switch. Every view inside a card
 * is rebuilt on each bind, so nothing from a previously bound group survives recycling.
 * selectedActivityIds records which schedules are expanded; it is read here to reopen rows and
 * handed to each row's ExpandToggleListener with the holder and position. Taps on the row,
 * description button, action button and switch all reach the one BookingItemListener through small
 * listener objects.
 */
package app.booking.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.booking.listener.BookingItemListener
import app.dialog.SingleSelectorClickListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.BookingInfo2
import com.zalnerix.common.entities.api.booking.BookingInfoType
import com.zalnerix.common.entities.api.booking.Schedule
import com.zalnerix.common.utils.DateUtils
import diary.FavoriteToggleListener
import java.util.ArrayList

/**
 * groups holds one entry per card: first is the date string formatted into the header, second is
 * the ordered list of schedules rendered as rows beneath it.
 */
class DateReservationAdapter(private val groups: ArrayList<Pair<String, ArrayList<Schedule>>>,
                             private val listener: BookingItemListener) : RecyclerView.Adapter<ActivityViewHolder>() {
    /**
     * Ids of schedules whose detail section is shown; membership is tested with booking.id on
     * every bind, and this list instance is passed to each row's ExpandToggleListener.
     */
    var selectedActivityIds: ArrayList<Int> = arrayListOf()
    /**
     * When true, selected rows fade in and rotate their arrow over 800 ms; when false the rotation
     * runs with zero duration, so the arrow lands straight in its end state.
     */
    private var animateExpand = false
    /**
     * Reassigned on every bind, so it refers to the most recently bound holder rather than to any
     * particular card.
     */
    private lateinit var lastHolder: ActivityViewHolder

    override fun getItemCount(): Int = groups.size

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        lastHolder = holder
        val group = groups[position]
        // Local copies of the properties: each row of this card and its ExpandToggleListener keep
        // the list reference held at bind time, even if selectedActivityIds is later replaced by a
        // new list.
        val selectedActivityIds = selectedActivityIds
        val listener = listener
        val animateExpandDropdown = animateExpand

        holder.itemView.findViewById<TextView>(R.id.tv_date_my_reservations).text =
                DateUtils.formatDate(holder.itemView.context, group.first, R.string.txt_format_date)

        holder.lyContent = holder.itemView.findViewById<LinearLayout>(R.id.ly_date_my_reservations_content)
        // The holder is recycled across groups, so the previous group's rows must be dropped
        // before this group's are added, or they would accumulate.
        holder.lyContent.removeAllViews()
        // Separators are inflated without a parent, which discards their own layout params, so
        // this full-width height from distance_item_booking_separator is passed with each addView.
        val paramsSeparator = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                holder.itemView.context.resources.getDimension(R.dimen.distance_item_booking_separator).toInt())

        group.second.forEach { booking ->
            val view = LayoutInflater.from(holder.lyContent.context)
                    .inflate(R.layout.item_booking_detail, holder.lyContent, false)

            val layout = view.findViewById<LinearLayout>(R.id.ly_booking_detail_content)
            // Reassigned for each schedule, so once the loop ends pbSync refers to the progress
            // bar of the group's last row.
            holder.pbSync = view.findViewById<ProgressBar>(R.id.pb_sync)
            val arrow = view.findViewById<ImageView>(R.id.iv_booking_detail_arrow)

            // INVISIBLE keeps the icon's space in the row, unlike GONE.
            if (booking.bookingInfo.isStreaming) {
                view.findViewById<ImageView>(R.id.iv_booking_detail_streaming).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageView>(R.id.iv_booking_detail_streaming).visibility = View.INVISIBLE
            }

            if (booking.bookingInfo.isPayment) {
                view.findViewById<ImageView>(R.id.iv_booking_detail_premium).visibility = View.VISIBLE
            } else view.findViewById<ImageView>(R.id.iv_booking_detail_premium).visibility = View.INVISIBLE

            // Reopens rows expanded before this bind; rows not in the list keep the detail
            // layout's inflated visibility.
            if (selectedActivityIds.contains(booking.id)) {
                if (animateExpandDropdown) {
                    layout.startAnimation(
                            AnimationUtils.loadAnimation(layout.context, R.anim.anim_fade_in).apply {
                                duration = 800
                            })
                    layout.visibility = View.VISIBLE
                    arrow.startAnimation(
                            AnimationUtils.loadAnimation(arrow.context, R.anim.anim_rotate_right).apply {
                                duration = 800
                            })
                } else {
                    arrow.startAnimation(
                            AnimationUtils.loadAnimation(arrow.context, R.anim.anim_rotate_right).apply {
                                duration = 0
                            })
                    layout.visibility = View.VISIBLE
                }
            }

            view.setOnClickListener(ExpandToggleListener(layout, selectedActivityIds, booking, arrow, holder, listener, position))

            view.findViewById<TextView>(R.id.tv_booking_detail_name).text = booking.activity.name
            view.findViewById<TextView>(R.id.tv_booking_detail_hour).text = booking.timeStart

            val colorView = view.findViewById<View>(R.id.ly_booking_detail_color)
            val colorScheduler = booking.activity.colorScheduler
            // Accepts six-digit colours with or without a leading '#', falling back to white
            val color = try {
                val parsedColor = if (colorScheduler == null) {
                    null
                } else if (colorScheduler.startsWith("#") && colorScheduler.removePrefix("#").length == 6) {
                    Color.parseColor(colorScheduler)
                } else if (!colorScheduler.startsWith("#") && colorScheduler.length == 6) {
                    Color.parseColor("#$colorScheduler")
                } else {
                    Color.parseColor("#FFFFFF")
                }
                // Only the null branch yields null, so a missing colour also ends as white.
                // Example: "ZZZZZZ" passes the length check, but parseColor throws
                // IllegalArgumentException and the catch maps it to white.
                parsedColor ?: Color.parseColor("#FFFFFF")
            } catch (e: Exception) {
                Color.parseColor("#FFFFFF")
            }
            colorView.setBackgroundColor(color)

            val action = view.findViewById<TextView>(R.id.tv_booking_detail_action)
            val status = view.findViewById<ImageView>(R.id.iv_booking_detail_status)

            val placeInfo = BookingInfo2(booking.room.room, BookingInfoType.BOOKING_INFO_PLACE)

            // Example: a duration of 45 gives the text "45min", with no space.
            val durationInfo = BookingInfo2("${booking.duration}min", BookingInfoType.BOOKING_INFO_DURATION)

            // A missing difficulty or name still produces a level row with empty text, so the list
            // always starts with three entries.
            val levelInfo = booking.scaleDifficulty?.name?.let { level ->
                BookingInfo2(level, BookingInfoType.BOOKING_INFO_LEVEL)
            } ?: BookingInfo2("", BookingInfoType.BOOKING_INFO_LEVEL)

            val infoList = arrayListOf(placeInfo, durationInfo, levelInfo)

            // With no staff both parts are empty and the result is a single space, which the trim
            // below rejects; a first name alone such as "X" gives "X " and is kept.
            val technicalInfo = String.format("%s %s", booking.staff?.name ?: "", booking.staff?.lastName ?: "")

            if (technicalInfo.trim().isNotEmpty()) {
                // Inserting at index 0 makes the order technical, place, duration, level.
                infoList.add(0, BookingInfo2(technicalInfo, BookingInfoType.BOOKING_INFO_TECHNICAL))
            }

            for (info in infoList) {
                // Every info row is preceded by a separator, so the detail section begins with
                // one.
                layout.addView(holder.inflater.inflate(R.layout.item_separator, null, false), paramsSeparator)
                val actInfo = holder.inflater.inflate(R.layout.item_booking_detail_data, null, false)
                actInfo.findViewById<TextView>(R.id.tv_booking_detail_data_title).text =
                        actInfo.context.getString(info.type.resourceString)
                actInfo.findViewById<TextView>(R.id.tv_booking_detail_data_info).text = info.info
                actInfo.findViewById<ImageView>(R.id.iv_booking_detail_data_icon).setImageResource(info.type.resourceImage)
                layout.addView(actInfo)
            }

            if (selectedActivityIds.contains(booking.id)) {
                val arrowView = view.findViewById<ImageView>(R.id.iv_booking_detail_arrow)
                arrowView.startAnimation(
                        AnimationUtils.loadAnimation(arrowView.context, R.anim.anim_rotate_right)
                                .apply {
                                    duration = 0
                                })
                layout.visibility = View.VISIBLE
            }

            val buttonView = holder.inflater.inflate(R.layout.item_booking_detail_button, null, false)

            val button = buttonView.findViewById<Button>(R.id.btn_booking_detail_action)
            val descButton = buttonView.findViewById<View>(R.id.btn_description)

            // The description button appears only when description has text; ScheduleClickHandler
            // is built with 0 here and with 1 in the state 12 branch.
            if (!booking.activity.description.isNullOrEmpty()) {
                descButton.setOnClickListener(ScheduleClickHandler(listener, booking, 0))
                descButton.visibility = View.VISIBLE
            } else {
                descButton.visibility = View.GONE
            }
            // State 0 hides the action button. A non-zero state with no branch below, such as 5,
            // shows the button with its inflated text and no click listener.
            if (booking.bookingState != 0) {
                button.visibility = View.VISIBLE
                when (booking.bookingState) {
                    // Green check icon and reserved text; if places is non-null the seat grid is
                    // filled read-only, otherwise the seat selector block is hidden. The button
                    // tap goes to SingleSelectorClickListener with this booking and the card
                    // position.
                    3 -> {
                        status.setImageResource(R.drawable.ic_check_circle)
                        status.drawable.setTint(ContextCompat.getColor(status.context, R.color.status_green))
                        action.text = action.context.getString(R.string.txt_reserved)
                        // run returns its last expression; the final assignment is of type Unit,
                        // so the block never yields null and the elvis branch runs only when
                        // places is null.
                        booking.places?.run {
                            val gridView = buttonView.findViewById<GridView>(R.id.gridview_booking_detail_place_selector)

                            holder.bindSeats(gridView, booking.bookingInfo.seatByRow)

                            gridView.adapter = PlaceSelectorAdapter(this, interactive = false)
                            gridView.isEnabled = false
                        } ?: run {
                            buttonView.findViewById<View>(R.id.ly_booking_detail_place_selector).visibility = View.GONE
                        }
                        button.text = booking.bookingStateText
                        button.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.background_booking_button_cancel))
                        button.setOnClickListener(SingleSelectorClickListener(listener, booking, position))
                    }

                    // Only the icon and text change; the button stays visible with its inflated
                    // text and no listener, and the seat selector keeps its inflated visibility.
                    4 -> {
                        status.setImageResource(R.drawable.ic_status_cross)
                        status.drawable.setTint(ContextCompat.getColor(status.context, R.color.status_red))
                        action.text = action.context.getString(R.string.txt_canceled)
                    }
                    // Same read-only seat grid as state 3, but the status icon keeps its inflated
                    // image, the state text fills both the label and the button, and the grey
                    // button is disabled.
                    6 -> {
                        booking.places?.run {
                            val gridView = buttonView.findViewById<GridView>(R.id.gridview_booking_detail_place_selector)

                            holder.bindSeats(gridView, booking.bookingInfo.seatByRow)

                            gridView.adapter = PlaceSelectorAdapter(this, interactive = false)
                            gridView.isEnabled = false
                        } ?: run {
                            buttonView.findViewById<View>(R.id.ly_booking_detail_place_selector).visibility = View.GONE
                        }
                        button.text = booking.bookingStateText
                        action.text = booking.bookingStateText
                        button.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.lightGrayButton))
                        button.isEnabled = false
                    }
                    // Disabled grey button with the state text; the action label and status icon
                    // keep their inflated contents.
                    8 -> {
                        button.text = booking.bookingStateText
                        button.isEnabled = false
                        button.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.lightGrayButton))
                        buttonView.findViewById<View>(R.id.ly_booking_detail_place_selector).visibility = View.GONE
                    }
                    // Seats hidden; the corporate-coloured button stays enabled and calls
                    // ScheduleClickHandler with 1.
                    12 -> {
                        action.text = booking.bookingStateText
                        buttonView.findViewById<View>(R.id.ly_booking_detail_place_selector).visibility = View.GONE
                        button.text = booking.bookingStateText
                        button.backgroundTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.corporate_color))
                        button.setOnClickListener(ScheduleClickHandler(listener, booking, 1))
                    }
                    13 -> {
                        action.text = booking.bookingStateText
                        buttonView.findViewById<View>(R.id.ly_booking_detail_place_selector).visibility = View.GONE
                        // The broadcast notice with timeStart is filled only for streaming
                        // schedules; otherwise tv_access_streaming keeps its inflated visibility.
                        if (booking.bookingInfo.isStreaming) {
                            val advise = buttonView.findViewById<TextView>(R.id.tv_access_streaming)
                            advise.text =
                                buttonView.context.getString(R.string.txt_hour_broadcast, booking.timeStart)
                            advise.visibility = View.VISIBLE
                        }
                        button.text = button.context.getString(R.string.txt_wait_to_access)
                        button.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.lightGrayButton))
                        button.isEnabled = false
                    }
                }
            } else {
                button.visibility = View.GONE
            }

            // The button block and the favourites block each get a leading separator and sit after
            // the info rows inside the expandable layout.
            layout.addView(holder.inflater.inflate(R.layout.item_separator, null, false), paramsSeparator)
            layout.addView(buttonView)

            val favoriteView = holder.inflater.inflate(R.layout.item_booking_detail_favorites, null, false)

            val switch = favoriteView.findViewById<SwitchCompat>(R.id.sw_booking_details_add_favorites)

            // isChecked is set only when favorite is true; the switch is freshly inflated every
            // bind, so a non-favourite keeps the layout's default state and the row's favourite
            // icon stays hidden.
            if (booking.favorite) {
                switch.isChecked = booking.favorite
                view.findViewById<ImageView>(R.id.iv_booking_detail_favorite).visibility = View.VISIBLE
            }

            // A click listener rather than a checked-change listener, so the programmatic
            // isChecked above does not reach FavoriteToggleListener.
            switch.setOnClickListener(
                FavoriteToggleListener(listener, booking, switch, position))

            layout.addView(holder.inflater.inflate(R.layout.item_separator, null, false), paramsSeparator)
            layout.addView(favoriteView)
            // The row is attached to the card only after all its children are added.
            holder.lyContent.addView(view)
        }
    }

    /**
     * The inflater is kept in the holder so binding can inflate separators and detail rows from
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_date_my_reservation, parent, false)
        return ActivityViewHolder(inflater, view)
    }
}
