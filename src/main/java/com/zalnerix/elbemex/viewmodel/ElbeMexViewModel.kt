package com.zalnerix.elbemex.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LoginRepository
import booking.repository.ReservationHistoryRepository
import com.zalnerix.common.entities.api.booking.ReservationHistoryData
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.ErrorData
import com.zalnerix.common.entities.api.booking.BookingResult
import com.zalnerix.common.entities.api.booking.CalendarData
import com.zalnerix.common.entities.api.booking.FavoriteActivities
import com.zalnerix.common.entities.api.booking.PlaceReservationInfo
import com.zalnerix.common.entities.api.booking.Schedule
import com.zalnerix.common.entities.api.booking.UpdateFavoriteActivity
import com.zalnerix.common.entities.uimodel.elbemex.SendCalendarData
import com.zalnerix.elbemex.repository.ElbeMexRepository
import elbemex.coroutines.BookingPlacesCoroutine
import elbemex.coroutines.CancelBookingCoroutine
import elbemex.coroutines.DeleteFavoriteCoroutine
import elbemex.coroutines.FavoriteActivitiesCoroutine
import elbemex.coroutines.ScheduleCurrentIdCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Result
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * The timetable and the member's bookings: the day's classes with their favourites, seats,
 * booking and cancelling (confirmed by reading the class again), and the class to add to the
 * device calendar.
 */
class ElbeMexViewModel(
    repository: ElbeMexRepository,
    private val reservationHistoryRepository: ReservationHistoryRepository,
    loginRepository: LoginRepository,
    centerId: Long
) : ViewModel() {
    val bookingPlacesRepository = repository
    val cancelBookingRepository = repository
    val deleteFavoriteRepository = repository
    val favoriteActivitiesRepository = repository
    val calendarAppRepository = repository

    /** The day shown, "yyyy-MM-dd". */
    var date: String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    val calendarAppToken: String get() = date

    /** The payments page is opened with the member's id and club. */
    val token = AtomicReference(loginRepository.getUserId())
    val clubId = AtomicReference(centerId.toString())

    /** The channel on which the server confirms bookings; here the confirmation is read back. */
    var connection: BookingConnection? = BookingConnection("CONNECTED")

    var schedules: ArrayList<Schedule> = arrayListOf()
    val timetable = MutableLiveData<ArrayList<Schedule>>()
    val loadingError = MutableLiveData<Boolean>()
    val bookingPlacesLiveData = MutableLiveData<ArrayList<PlaceReservationInfo>>()
    val bookingResultLiveData = MutableLiveData<BookingResult>()
    val bookingResult get() = bookingResultLiveData
    val calendarData = MutableLiveData<SendCalendarData>()
    val messageRes = MutableLiveData<Int>()
    val favoriteUpdate = MutableLiveData<UpdateFavoriteActivity>()
    /** A booking refused because the class must be paid: the server's error. */
    val paymentRequired = MutableLiveData<ErrorData>()
    val secondaryAction = MutableLiveData<Boolean>()

    var favoriteFlag = 0
    var cancelCode = 0
    var currentScheduleId = 0
    var selectedScheduleId: Int
        get() = currentScheduleId
        set(value) {
            currentScheduleId = value
        }
    var timerRunning = false
    var countdownTimer: CountDownTimer? = null

    fun loadTimetable(day: String) {
        date = day
        viewModelScope.launch {
            when (val result = withContext(Dispatchers.IO) { calendarAppRepository.getCalendarApp(calendarAppToken) }) {
                is Result.Success -> FavoriteActivitiesCoroutine(result.data)
                is Result.Failure -> loadingError.value = true
            }
        }
    }

    /** Marks the day's classes whose activity is a favourite and shows them. */
    fun setFavoriteActivities(calendarData: CalendarData, favorites: FavoriteActivities?) {
        schedules = ArrayList(calendarData.calendar.flatMap { it.schedules })
        favorites?.let { fav -> schedules.forEach { it.favorite = fav.activities.contains(it.activity.id) } }
        timetable.value = schedules
    }

    /** The member's upcoming reservations; null when they can't be read. */
    val reservations = MutableLiveData<ReservationHistoryData?>()

    fun loadReservations() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { reservationHistoryRepository.getReservationHistory() }
            reservations.value = (result as? Result.Success)?.data
        }
    }

    fun loadPlaces(schedule: Schedule) {
        viewModelScope.launch { BookingPlacesCoroutine(schedule) }
    }

    fun book(schedule: Schedule, place: Int?) {
        currentScheduleId = schedule.id
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { bookingPlacesRepository.book(schedule.id, place) }
            when (result) {
                is Result.Success -> ScheduleCurrentIdCoroutine()
                is Result.Failure -> {
                    val error = result.customMessage as? ErrorData
                    if (schedule.bookingInfo.isPayment && error != null && error.code in PAYMENT_REQUIRED) {
                        paymentRequired.value = error
                    } else {
                        bookingResultLiveData.value = BookingResult(false, R.string.txt_not_process_booking_now)
                    }
                }
            }
        }
    }

    /** Cancels, then waits for the server's confirmation before reading the class again. */
    suspend fun cancelBooking(schedule: Schedule) {
        // The class is read again on its own day.
        if (schedule.date.isNotEmpty()) date = schedule.date
        CancelBookingCoroutine(schedule)
        countdownTimer?.takeIf { !timerRunning }?.let { timer ->
            timerRunning = true
            delay(CONFIRMATION_DELAY)
            timer.cancel()
            countdownTimer = null
            ScheduleCurrentIdCoroutine()
        }
    }

    fun changeFavorite(activityId: Int, isFavorite: Boolean) {
        viewModelScope.launch {
            if (isFavorite) {
                val result = withContext(Dispatchers.IO) { deleteFavoriteRepository.addFavoriteActivity(activityId) }
                if (result is Result.Success) schedules.filter { it.activity.id == activityId }.forEach { it.isFavorite = true }
                favoriteUpdate.value = UpdateFavoriteActivity(activityId, true, result is Result.Success, favoriteFlag)
            } else {
                DeleteFavoriteCoroutine(activityId)
            }
        }
    }

    fun handleSecondaryAction(value: Boolean) {
        secondaryAction.value = value
    }

    /** The realtime channel's state, as the booking screens check it. */
    data class BookingConnection(val status: String)

    companion object {
        const val CONFIRMATION_DELAY = 1000L
        /** The server's answers for a class that must be paid: with credits, with its fee, or either. */
        const val CREDITS_REQUIRED = 7033
        const val FEE_REQUIRED = 7034
        const val FEE_OR_CREDITS = 7035
        val PAYMENT_REQUIRED = listOf(CREDITS_REQUIRED, FEE_REQUIRED, FEE_OR_CREDITS)
    }
}
