/*
 * Builds the expanded details of one timetable class inside viewContent: info rows, an action
 * button whose colour and handler depend on bookingState, an optional seat grid, and a favourites
 * switch. populateContent empties viewContent before calling addBookingDetail. Calling
 * addBookingDetail on its own therefore appends a second copy. The nullable pbSync and ivArrow are
 * reached from Kotlin through progressSync and _ivArrow, whose getters throw while the field is
 * still null.
 */
package app.booking.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.booking.listener.BookingActionListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.BookingInfo2
import com.zalnerix.common.entities.api.booking.BookingInfoType
import com.zalnerix.common.entities.api.booking.Schedule

/** A class of the timetable; when expanded, viewContent holds its details, seats and actions. */
class ScheduleViewHolder(
    val inflater: LayoutInflater,
    val date: String,
    view: View
) : RecyclerView.ViewHolder(view) {
    lateinit var _itemView: View
    /**
     * Must be assigned before populateContent or addBookingDetail runs, since both add every view
     * here. Reading a lateinit before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewContent: LinearLayout
    @JvmField var pbSync: ProgressBar? = null
    @JvmField var ivArrow: ImageView? = null

    /**
     * The !! in the getter throws a NullPointerException if pbSync is still null. _ivArrow behaves
     * the same way for ivArrow.
     */
    var progressSync: ProgressBar
        get() = pbSync!!
        set(value) {
            pbSync = value
        }

    var _ivArrow: ImageView
        get() = ivArrow!!
        set(value) {
            ivArrow = value
        }

    /** Rebuilds the details of the class from scratch. */
    fun populateContent(details: Schedule, params: LinearLayout.LayoutParams, listener: BookingActionListener) {
        // Without this removal, each rebind would stack a fresh set of rows under the old ones.
        viewContent.removeAllViews()
        addBookingDetail(details, params, listener)
    }

    fun addBookingDetail(item: Schedule, params: LinearLayout.LayoutParams, listener: BookingActionListener) {
        // Read once, before any handler is built, so every handler gets the same value. It is -1
        // (RecyclerView.NO_POSITION) if the holder is not currently bound.
        val position = bindingAdapterPosition
        val context = viewContent.context
        // The place, duration and level rows are always added, even when the level name is empty.
        // For example, a duration of 45 shows as "45min".
        val infoList = arrayListOf(
            BookingInfo2(item.room.room, BookingInfoType.BOOKING_INFO_PLACE),
            BookingInfo2("${item.duration}min", BookingInfoType.BOOKING_INFO_DURATION),
            BookingInfo2(item.scaleDifficulty?.name ?: "", BookingInfoType.BOOKING_INFO_LEVEL)
        )
        // A missing name or last name becomes empty. With neither, the result is a single space,
        // which trims to empty, so no staff row is added. A name alone leaves a trailing space,
        // which is still shown.
        val staff = String.format("%s %s", item.staff?.name ?: "", item.staff?.lastName ?: "")
        if (staff.trim().isNotEmpty()) {
            // Inserting at index 0 puts the staff row above place, duration and level.
            infoList.add(0, BookingInfo2(staff, BookingInfoType.BOOKING_INFO_TECHNICAL))
        }
        for (info in infoList) {
            // A separator with the caller's params precedes each row. The rows themselves are
            // added with addView's default params.
            viewContent.addView(inflater.inflate(R.layout.item_separator, null, false), params)
            val row = inflater.inflate(R.layout.item_booking_detail_data, null, false)
            row.findViewById<TextView>(R.id.tv_booking_detail_data_title).text = context.getString(info.type.resourceString)
            row.findViewById<TextView>(R.id.tv_booking_detail_data_info).text = info.info
            row.findViewById<ImageView>(R.id.iv_booking_detail_data_icon).setImageResource(info.type.resourceImage)
            viewContent.addView(row)
        }

        // Inflated with no parent, so the layout root's own layout params are dropped. The default
        // params are used when it is added below.
        val buttonView = inflater.inflate(R.layout.item_booking_detail_button, null, false)
        val button = buttonView.findViewById<Button>(R.id.btn_booking_detail_action)
        val descButton = buttonView.findViewById<View>(R.id.btn_description)
        val placeSelector = buttonView.findViewById<View>(R.id.ly_booking_detail_place_selector)
        val gridView = buttonView.findViewById<GridView>(R.id.gridview_booking_detail_place_selector)
        if (!item.activity.description.isNullOrEmpty()) {
            descButton.setOnClickListener(ScheduleDetailClickHandler(listener, item, 0))
            descButton.visibility = View.VISIBLE
        } else {
            descButton.visibility = View.GONE
        }
        // The seat selector starts hidden. Only state 1 with numbered seats and a place list, or
        // state 3 with a place list, makes it visible.
        placeSelector.visibility = View.GONE
        button.text = item.bookingStateText
        // Default tint. State 3 and the fallback branch replace it.
        button.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.corporate_color))
        when (item.bookingState) {
            // Three set-ups, depending on the class. Numbered seats with a place list get the
            // interactive grid. Numbered seats without a place list get a handler given 1.
            // Unnumbered seats get a handler given 0.
            1 -> {
                val places = item.places
                if (item.bookingInfo.isNumberedSeat && places != null) {
                    // The seat grid picks the seat; the button books it once one is chosen.
                    placeSelector.visibility = View.VISIBLE
                    // A seatByRow of 0 or less lets the grid fit as many columns as its width
                    // holds. For example, 6 lays the seats out six to a row.
                    gridView.numColumns = if (item.bookingInfo.seatByRow > 0) item.bookingInfo.seatByRow else GridView.AUTO_FIT
                    gridView.adapter = PlaceSelectorAdapter(places, BookingButtonBinder(button, item, listener, position), true)
                    // The button starts disabled here. It was handed to BookingButtonBinder
                    // together with the class, listener and position, so any later enabling has to
                    // come from that binder.
                    button.isEnabled = false
                } else if (item.bookingInfo.isNumberedSeat) {
                    button.setOnClickListener(SchedulePlaceClickHandler(listener, item, position, 1))
                } else {
                    button.setOnClickListener(SchedulePlaceClickHandler(listener, item, position, 0))
                }
            }
            // The grid here only displays the seats: the adapter gets interactive = false and the
            // grid itself is disabled.
            3 -> {
                item.places?.let {
                    placeSelector.visibility = View.VISIBLE
                    gridView.numColumns = if (item.bookingInfo.seatByRow > 0) item.bookingInfo.seatByRow else GridView.AUTO_FIT
                    gridView.adapter = PlaceSelectorAdapter(it, interactive = false)
                    gridView.isEnabled = false
                }
                button.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background_booking_button_cancel))
                // This is the only branch that calls listener.onCancelClick directly, passing the
                // class.
                button.setOnClickListener { listener.onCancelClick(item) }
            }
            // Keeps the default tint and text and passes 1 to ScheduleDetailClickHandler. The
            // description button passes 0.
            12 -> button.setOnClickListener(ScheduleDetailClickHandler(listener, item, 1))
            else -> {
                // Any other state leaves a grey, disabled button with no click handler.
                button.isEnabled = false
                button.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lightGrayButton))
            }
        }
        // The action button and then the favourites switch follow the info rows, each preceded by
        // a separator.
        viewContent.addView(inflater.inflate(R.layout.item_separator, null, false), params)
        viewContent.addView(buttonView)

        val favoriteView = inflater.inflate(R.layout.item_booking_detail_favorites, null, false)
        val switch = favoriteView.findViewById<SwitchCompat>(R.id.sw_booking_details_add_favorites)
        // The initial check is set before the handler is attached. setChecked does not trigger an
        // OnClickListener; only a tap does.
        switch.isChecked = item.favorite
        switch.setOnClickListener(SwitchClickHandler(listener, item, switch, this, 0))
        viewContent.addView(inflater.inflate(R.layout.item_separator, null, false), params)
        viewContent.addView(favoriteView)
    }
}
