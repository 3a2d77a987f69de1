/*
 * Calls the booking server for one member through BookingApi and wraps every outcome in Result.
 * Each URL is the base booking URL plus an endpoint string formatted with the member id and the
 * call's arguments. Every suspend call runs inside call. A returned value becomes Success, a
 * Refused exception becomes a Failure with the server's first error, and any other exception
 * becomes a Failure with no error. Calls whose response body is Unit go through answer, which
 * raises Refused.
 */
package com.zalnerix.elbemex.repository

import android.content.Context
import api.BookingApi
import app.repository.LoginRepository
import com.google.gson.Gson
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.ErrorArray
import com.zalnerix.common.entities.api.booking.BookingPlaces
import com.zalnerix.common.entities.api.booking.BookingRequest
import com.zalnerix.common.entities.api.booking.CalendarData
import com.zalnerix.common.entities.api.booking.FavoriteActivities
import com.zalnerix.common.entities.api.booking.PlaceReservationInfo
import result.Result
import retrofit2.Response

/**
 * The member's timetable, seats, bookings and favourites on the booking server. A refused call is a
 * Failure carrying the server's first error (its code tells a class that needs payment, 7033 to 7035).
 */
class ElbeMexRepository(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val bookingApi: BookingApi
) {
    /**
     * Endpoint strings are format resources, and the varargs fill their placeholders in order,
     * with the member id first for every caller here.
     */
    private fun url(endpoint: Int, vararg args: Any): String =
        context.getString(R.string.url_base_booking) + context.getString(endpoint, *args)

    /** The timetable of one day; the token is that day, "yyyy-MM-dd". */
    suspend fun getCalendarApp(token: String): Result<CalendarData> = call {
        bookingApi.getCalendarApp(url(R.string.endpoint_calendar_app, loginRepository.getMemberId(), token)).await()
    }

    suspend fun getBookingPlaces(scheduleId: Int): Result<BookingPlaces> = call {
        bookingApi.getBookingPlaces(url(R.string.endpoint_booking_places, loginRepository.getMemberId(), scheduleId)).await()
    }

    /** The seats in seat-number order, as the seat map shows them. */
    fun convertPlaces(places: BookingPlaces): ArrayList<PlaceReservationInfo> =
        ArrayList(places.places.sortedBy { it.number }.map { PlaceReservationInfo(it.state) })

    /**
     * Returns a new list with the same elements, so adding to or removing from the result leaves
     * the argument unchanged.
     */
    fun groupPlaces(places: ArrayList<PlaceReservationInfo>): ArrayList<PlaceReservationInfo> = ArrayList(places)

    suspend fun book(scheduleId: Int, place: Int?): Result<Unit> = call {
        answer(bookingApi.book(url(R.string.endpoint_book, loginRepository.getMemberId()), BookingRequest(scheduleId, place)).await())
    }

    suspend fun cancel(scheduleId: Int, cancelCode: Int): Result<Unit> = call {
        answer(bookingApi.cancel(url(R.string.endpoint_cancel_booking, loginRepository.getMemberId(), scheduleId, cancelCode)).await())
    }

    suspend fun getFavoriteActivities(): Result<FavoriteActivities> = call {
        bookingApi.getFavoriteActivities(url(R.string.endpoint_favorites, loginRepository.getMemberId())).await()
    }

    suspend fun addFavoriteActivity(activityId: Int): Result<Unit> = call {
        answer(bookingApi.addFavoriteActivity(url(R.string.endpoint_favorite_activity, loginRepository.getMemberId(), activityId)).await())
    }

    suspend fun deleteFavoriteActivity(activityId: Int): Result<Unit> = call {
        answer(bookingApi.deleteFavoriteActivity(url(R.string.endpoint_favorite_activity, loginRepository.getMemberId(), activityId)).await())
    }

    private class Refused(val error: Any?) : Exception()

    /**
     * Only an unsuccessful response throws. The error body is parsed as an ErrorArray and its
     * first entry is kept. An unreadable body, an empty errors array or a parse failure all give a
     * null error, which is still thrown inside Refused.
     */
    private fun answer(response: Response<Unit>) {
        if (!response.isSuccessful) {
            val error = try {
                Gson().fromJson(response.errorBody()?.string(), ErrorArray::class.java).errors[0]
            } catch (e: Exception) {
                null
            }
            throw Refused(error)
        }
    }

    /**
     * Refused is caught before the general Exception so that its server error reaches Failure.
     * Because the function is inline, the suspending API calls inside block are allowed.
     */
    private inline fun <T> call(block: () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: Refused) {
        Result.Failure(e, e.error)
    } catch (e: Exception) {
        Result.Failure(e, null)
    }
}
