/*
 * Fetches the user's reservation history from a URL built from string resources and the user id,
 * then keeps only what is still ahead. For each dated entry it drops past days and keeps every
 * schedule of future days. For today it keeps only the schedules whose end time has not passed,
 * sorted by start time. Entries left with no schedules are removed, the rest are sorted by
 * ascending date and written back into the fetched object, and any exception becomes a Failure
 * instead of propagating.
 */
package booking.repository

import android.content.Context
import api.ReservationHistoryApi
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.ReservationHistoryData
import com.zalnerix.common.entities.api.booking.ReservationHistoryItems
import com.zalnerix.common.entities.api.booking.Schedule
import app.repository.LoginRepository
import result.Result
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Repository for booking classes
 */
class ReservationHistoryRepository(
    private val context: Context,
    private val reservationHistoryApi: ReservationHistoryApi,
    private val loginRepository: LoginRepository
) {

    /**
     * Provide data about the reservations made by the user
     */
    suspend fun getReservationHistory(): Result<ReservationHistoryData> {
        return try {
            // The user id and the three fixed arguments fill the placeholders of the endpoint
            // format string, which is appended to the base booking URL.
            val url = context.resources.getString(R.string.url_base_booking) +
                    context.resources.getString(
                        R.string.endpoint_reservations_history_app,
                        loginRepository.getUserId(),
                        "100",
                        "0",
                        "desc"
                    )
            // await suspends until the call finishes; an exception thrown here is turned into a
            // Failure by the catch below.
            val reservationHistoryData = reservationHistoryApi.fetchReservationHistory(url).await()
            val reservationHistoryUpdated = arrayListOf<ReservationHistoryItems>()
            for (history in reservationHistoryData.aaData) {
                val schedulesToShow = mutableListOf<Schedule>()
                val datePattern =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // A dateProgram that is not in yyyy-MM-dd form makes parse throw, so one malformed
                // entry fails the whole call.
                val dateUtil = datePattern.parse(history.dateProgram)
                // Formatting and then parsing today drops the clock time, so today becomes
                // midnight and exactly equals a same-day dateProgram.
                val todayUtil =
                    datePattern.parse(datePattern.format(Calendar.getInstance().time))
                /*
                    If the date is bigger than today,
                    we show the schedules without validations
                     */
                if (dateUtil!!.time >= todayUtil!!.time) {
                    if (dateUtil.time == todayUtil.time) {
                        /*
                        If the date is equal to today,
                        we show the schedules not already passed

                        Shows only schedules whose end hour is not before the current hour
                         */
                        val sortedSchedules =
                            history.schedules.sortedWith(ScheduleStartComparator())

                        for (schedule in sortedSchedules) {
                            val currentHour = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
                            // Zero-padded 24-hour strings compare like times: at 10:15, a schedule
                            // ending "10:00" is skipped while one ending "10:30" is kept.
                            if (schedule.timeEnd.compareTo(currentHour) >= 0) {
                                schedulesToShow.add(schedule)
                            }
                        }
                    } else {
                        schedulesToShow.addAll(history.schedules)
                    }
                }
                // Past days never add schedules, so they are dropped here, along with today's
                // entries whose schedules have all ended.
                if (!schedulesToShow.isNullOrEmpty()) {
                    reservationHistoryUpdated.add(ReservationHistoryItems(history.dateProgram,
                        schedulesToShow
                    ))
                }
            }
            reservationHistoryData.aaData =
                reservationHistoryUpdated.sortedWith(DateProgramComparator())
            Result.Success(reservationHistoryData)
        } catch (e: Exception) {
            Result.Failure(e, null)
        }
    }

    private class ScheduleStartComparator : Comparator<Schedule> {
        override fun compare(a: Schedule, b: Schedule): Int {
            return compareValues(a.timeStart, b.timeStart)
        }
    }

    private class DateProgramComparator : Comparator<ReservationHistoryItems> {
        override fun compare(a: ReservationHistoryItems, b: ReservationHistoryItems): Int {
            val datePattern = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return compareValues(
                datePattern.parse(a.dateProgram)?.time,
                datePattern.parse(b.dateProgram)?.time
            )
        }
    }
}
