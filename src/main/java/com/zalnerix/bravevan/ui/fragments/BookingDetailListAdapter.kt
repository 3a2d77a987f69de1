/*
 * Binds each booking row from its BookingData. The row shows the staff name, the hour and a status
 * label, and its content area is rebuilt on every bind with one line per info entry followed by an
 * action button row. A tap on the row goes to app.ui.click.ClickHandler with the holder. A tap on
 * the button goes to app.click.ClickHandler with this adapter and the item, and this adapter, as a
 * BookingActionListener, hands the item to the onAction lambda it was built with.
 */
package com.zalnerix.bravevan.ui.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.BookingActionListener
import app.induction.BookingDetailHolder
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.elbemex.BookingActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingData

/**
 * A task's free slots, or its appointment: each row shows the time and the staff, expands on tap
 * (app.ui.click.ClickHandler kind 21) and its button books or cancels (app.click.ClickHandler kind 19).
 */
class BookingDetailListAdapter(
    private val items: ArrayList<BookingData?>,
    private val onAction: (BookingData?) -> Unit
) : RecyclerView.Adapter<BookingDetailHolder>(), BookingActionListener {

    /**
     * The BookingActionListener entry point: it passes the row's data to onAction unchanged.
     */
    override fun onClickBookingAction(data: BookingData) = onAction(data)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingDetailHolder =
        BookingDetailHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_detail, parent, false))

    override fun onBindViewHolder(holder: BookingDetailHolder, position: Int) {
        // A null entry returns before any view is touched, so its row is left unbound.
        val item = items[position] ?: return
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_booking_detail_name).text = item.staff
        view.findViewById<TextView>(R.id.tv_booking_detail_hour).text = item.hour
        // Only CANCEL_APPOINTMENT shows the reserved label; any other type, including free slots,
        // shows the booking text.
        view.findViewById<TextView>(R.id.tv_booking_detail_action).setText(
            if (item.type == BookingActionType.CANCEL_APPOINTMENT) R.string.txt_reserved else R.string.txt_book_appointment
        )
        view.setOnClickListener(app.ui.click.ClickHandler(holder))
        val content = view.findViewById<LinearLayout>(R.id.ly_booking_detail_content)
        // Holders are recycled, so the old info lines and button row must be cleared first, or
        // they would pile up on every bind.
        content.removeAllViews()
        item.info.forEach { line ->
            content.addView(LayoutInflater.from(view.context).inflate(R.layout.item_booking_detail_data, content, false).apply {
                findViewById<TextView>(R.id.tv_booking_detail_data_title).setText(line.type.resourceString)
                findViewById<TextView>(R.id.tv_booking_detail_data_info).text = line.info
                findViewById<android.widget.ImageView>(R.id.iv_booking_detail_data_icon).setImageResource(line.type.resourceImage)
            })
        }
        // The button row is added to the same content area after the info lines, so it is always
        // the last child; its place selector is always hidden here.
        val row = LayoutInflater.from(view.context).inflate(R.layout.item_booking_detail_button, content, false)
        row.findViewById<LinearLayout>(R.id.ly_booking_detail_place_selector).visibility = android.view.View.GONE
        row.findViewById<Button>(R.id.btn_booking_detail_action).apply {
            // The button cancels for an existing appointment and books for anything else, matching
            // the status label above.
            setText(if (item.type == BookingActionType.CANCEL_APPOINTMENT) R.string.txt_cancel_appointment else R.string.txt_book_appointment)
            setOnClickListener(app.click.ClickHandler(this@BookingDetailListAdapter, item))
        }
        content.addView(row)
    }
}
