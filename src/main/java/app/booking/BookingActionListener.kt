package app.booking

import com.zalnerix.common.entities.uimodel.elbemex.BookingData

/** The action button of a booking-detail row: book the slot or cancel the appointment. */
interface BookingActionListener {
    fun onClickBookingAction(data: BookingData)
}
